/*
 * Exercises CollectAllCardActivity, the screen listing collected cards, against a local ApiServer
 * with a signed-in user. Each test builds a CollectCardInfo and launches the screen through its
 * static start from a plain host activity. The tests check the rendered slots, texts and pictures,
 * the share dialog's outgoing text, and the screen each reward type opens. They also cover
 * density-dependent logos and the close result when no card info is passed. Drawable checks
 * compare the resource id a view's drawable was created from.
 */
package com.cytavel.advertbundle.business.collectcard.allcard;

import static com.cytavel.backend.TestBackend.run;
import static com.cytavel.backend.TestBackend.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavel.account.manager.AccountManager;
import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.collectcard.opencard.model.entity.CardInfo;
import com.cytavel.advertbundle.business.collectcard.opencard.model.entity.CollectCardInfo;
import com.cytavel.backend.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CollectAllCardActivityTest {

    /**
     * Started before every test and stopped after it.
     */
    private ApiServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = serve(new ApiServer());
        AccountManager.signIn("tk", "k", "u1", "138");
        // Used only as a launcher: start records its intent here, and the tests build the screen
        // from that intent.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's click debounce reset
        server.stop();
        AccountManager.signOut();
    }

    private static CardInfo card(int number) {
        CardInfo card = new CardInfo();
        // The card number picks the slot the card fills; the picture URL points at the local host.
        card.setCardNumber(number);
        card.setCardPicture("http://127.0.0.1/img/" + number + ".png");
        return card;
    }

    private static CollectCardInfo info(boolean all, int rewardType, CardInfo... cards) {
        CollectCardInfo info = new CollectCardInfo();
        info.setHaveCollectAll(all);
        info.setRewardType(rewardType);
        info.setFirstTitle("First");
        info.setSecondTitle("Second");
        // Every info built here has three slots, whatever cards are given.
        info.setCollectAllNumber(3);
        info.setCollectedCards(new ArrayList<>(Arrays.asList(cards)));
        return info;
    }

    private CollectAllCardActivity start(CollectCardInfo info) {
        // act-1 is the activity id and 101 the request code. Robolectric only records the started
        // intent, so the screen is then built from it by hand.
        CollectAllCardActivity.start(host, info, "act-1", 101);
        return Robolectric.buildActivity(CollectAllCardActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static int resId(ImageView view) {
        // Robolectric records which resource a drawable was created from, and that id is what the
        // assertions compare.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void collectingShowsTheSlotsAndSharesTheReply() throws Exception {
        // Cards 0, 2, 0 in a three-slot set. Slot 0 holds two cards and shows a count of 2. Slot 1
        // holds none and shows the empty ad_x_card picture. Slot 2 holds one card and hides its
        // count.
        CollectAllCardActivity activity = start(info(false, 1, card(0), card(2), card(0)));
        assertEquals("First", text(activity, R.id.collect_card_title));
        // An incomplete set hides the reward message and its row.
        assertEquals(View.GONE, activity.findViewById(R.id.collect_card_msg).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.collect_card_msg_llt).getVisibility());
        ViewGroup row = activity.findViewById(R.id.collect_cards_llt);
        assertEquals(3, row.getChildCount());
        assertEquals(View.VISIBLE, row.getChildAt(0).findViewById(R.id.view_card_count_llt).getVisibility());
        assertEquals("2", ((TextView) row.getChildAt(0).findViewById(R.id.view_card_count)).getText().toString());
        assertEquals(R.drawable.ad_x_card, resId((ImageView) row.getChildAt(1).findViewById(R.id.view_card_img)));
        assertEquals(View.INVISIBLE, row.getChildAt(2).findViewById(R.id.view_card_count_llt).getVisibility());

        run(25, 0); // the getShareInfo reply
        // The share button opens a dialog whose first item sends a text intent.
        activity.findViewById(R.id.collect_card_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((ViewGroup) dialog.findViewById(R.id.share_item_container)).getChildAt(0).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity(); // to WeChat
        // The counts in the expected text do not follow this card info, which has three slots and
        // two distinct card numbers.
        assertEquals("City cards;I have collected 0 of 5 city cardshttps://h5.example.com/cards/share",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fullSetShowsAndOpensTheRewardOfItsType() throws Exception {
        // Reward types 1 and 2 open the red packet and wallet screens. Types 3 and 4 both open the
        // coupon screen and are told apart by tabIndex 0 and 2.
        String coupon = "com.cytavel.userbundle.business.coupon.MyCouponActivity";
        String[] screens = {"com.cytavel.userbundle.business.redpacket.home.MyRedPacketActivity",
                "com.cytavel.userbundle.business.wallet.home.MyWalletNewActivity", coupon, coupon};
        int[] titleImages = {R.drawable.ad_collect_card_success, R.drawable.ad_collect_card_success2,
                R.drawable.ad_collect_ticket_success};
        for (int type = 1; type <= 4; type++) {
            // Each type gets a full set of cards 0, 1 and 2 with haveCollectAll true, so the
            // reward row shows.
            CollectAllCardActivity activity = start(info(true, type, card(0), card(1), card(2)));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.collect_card_msg_llt).getVisibility());
            // Type 1 uses the red packet texts; every other type uses the ride card texts.
            assertEquals(activity.getString(type == 1 ? R.string.collect_all_card_msg : R.string.collect_all_card_msg2),
                    text(activity, R.id.collect_card_msg_desc));
            assertEquals(activity.getString(type == 1 ? R.string.collect_all_card_redbag
                    : R.string.collect_all_card_ride_card), text(activity, R.id.collect_card_redbag));
            // Only types 1 to 3 have a title image checked.
            if (type < 4) {
                assertEquals(titleImages[type - 1], resId((ImageView) activity.findViewById(R.id.collect_card_title_img)));
            }
            activity.findViewById(R.id.collect_card_redbag).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[type - 1], opened.getComponent().getClassName());
            if (type >= 3) {
                assertEquals(type == 3 ? 0 : 2, opened.getIntExtra("tabIndex", -1));
            }
            // Runs pending main-thread work before the next type's click, as tearDown does after
            // each test.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Type 0 matches no reward, so a click starts nothing.
        CollectAllCardActivity unknown = start(info(true, 0, card(0)));
        unknown.findViewById(R.id.collect_card_redbag).performClick();
        assertNull(shadowOf(unknown).getNextStartedActivity()); // no reward screen for type 0
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theLogoFollowsTheDensityIcon() {
        // At xhdpi, with icons 1 and 3 set but not 2, the plain logo view is hidden and the other
        // view shows the local ad_icon_card_logo picture.
        CollectCardInfo info = info(false, 1, card(0));
        info.setAndroidIcon1("http://127.0.0.1/img/logo-1.png");
        info.setAndroidIcon3("http://127.0.0.1/img/logo-3.png");
        CollectAllCardActivity activity = start(info);
        assertEquals(View.GONE, activity.findViewById(R.id.collect_card_logo).getVisibility());
        assertEquals(R.drawable.ad_icon_card_logo, resId((ImageView) activity.findViewById(R.id.collect_card_logo_hb)));

        // Once icon 2 is also set, the same info launched again switches that view to
        // ad_icon_card_logo_x.
        info.setAndroidIcon2("http://127.0.0.1/img/logo-2.png");
        activity = start(info);
        assertEquals(R.drawable.ad_icon_card_logo_x, resId((ImageView) activity.findViewById(R.id.collect_card_logo_hb)));
    }

    @Test
    public void withoutCardInfoNothingRendersAndCloseFinishesWithOk() {
        // The intent has no collectCardInfo extra, so the screen renders no slots, but close still
        // finishes with RESULT_OK.
        Intent intent = new Intent(host, CollectAllCardActivity.class);
        CollectAllCardActivity activity = Robolectric.buildActivity(CollectAllCardActivity.class, intent).setup().get();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.collect_cards_llt)).getChildCount());
        activity.findViewById(R.id.collect_card_close).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}

/*
 * Drives GiftBagActivity through its outcomes: coupons lead to GiftPrizeActivity, a repeat claim
 * shows an alert, cash appears in a dialog, a prize URL opens WebActivity, and the Ali red packet
 * uses a claim dialog. open() builds a GiftBagInfo, starts the screen through
 * GiftBagActivity.start from a plain host activity, and keeps its controller. idle() advances the
 * main looper's virtual clock so animations and delayed steps run without real waiting. Each test
 * must call serve() first, because tearDown stops whatever server it stored.
 */
package com.cytavel.advertbundle.business.giftbag.open;

import static com.cytavel.backend.TestBackend.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cytavel.account.manager.AccountManager;
import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.giftbag.active.model.entity.GiftBagInfo;
import com.cytavel.advertbundle.business.giftbag.prize.GiftPrizeActivity;
import com.cytavel.advertbundle.business.web.WebActivity;
import com.cytavel.backend.ApiServer;
import com.cytavel.backend.TestBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GiftBagActivityTest {
    private ApiServer server;
    /**
     * Static because the static open() sets it; the last test destroys the screen through it.
     */
    private static ActivityController<GiftBagActivity> controller; // of the screen open() started last

    /**
     * Stores the server for tearDown and signs in. Tests that need a signed-out state sign out
     * afterwards.
     */
    private void serve(ApiServer s) throws Exception {
        server = TestBackend.serve(s);
        AccountManager.signIn("t1", "k", "u1", "13800138000");
    }

    @After
    public void tearDown() {
        AccountManager.signOut();
        server.stop();
    }

    /**
     * The type becomes the display type, and red is passed straight to start(). Desc "T" and
     * sub-desc "M" are what the first test expects as title and message, and 5 is the order create
     * time.
     */
    private static GiftBagActivity open(String order, String activityId, int type, int red) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GiftBagInfo info = new GiftBagInfo();
        info.setActivityId(activityId);
        info.setDisplayType(type);
        info.setDesc("T");
        info.setSubDesc("M");
        GiftBagActivity.start(host, order, 5L, info, red);
        // Builds the screen from the intent the host recorded, so it gets exactly the extras
        // start() packed.
        controller = Robolectric.buildActivity(GiftBagActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        idle(3000); // the bag's entry animation
        return controller.get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void tapGift(Activity a) { // a real tap: refused while the gift is disabled
        ShadowView.clickOn(a.findViewById(R.id.gift_bag_img));
    }

    @Test
    public void openingTheBoxShowsTheCouponsThenASecondClaimGetsTheNoAwardText() throws Exception {
        serve(new ApiServer());
        GiftBagActivity a = open("order-2", "act-coupon", 2, 0);
        assertEquals("T M", ((TextView) a.findViewById(R.id.gift_bag_title)).getText() + " "
                + ((TextView) a.findViewById(R.id.gift_bag_msg)).getText());
        tapGift(a);
        // Waits for a successful open to end the screen, which happens once it forwards to the
        // prize page.
        await(100, 100, a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GiftPrizeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("CouponAwardInfo").contains("Ride coupon"));

        // The same order and activity a second time: the backend now answers with the no-award
        // text, shown as an alert whose positive button finishes the screen.
        GiftBagActivity again = open("order-2", "act-coupon", 2, 0);
        tapGift(again);
        await(100, 100, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You have already received this award", shadowOf(error).getMessage().toString());
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(again.isFinishing());

        // A display type of 0 makes the screen finish during setup, with no tap.
        assertTrue(open("order-2", "act-coupon", 0, 0).isFinishing());
    }

    @Test
    public void aFailedOpeningLetsTheBagBeTappedAgainAndTheCashIsShownOnce() throws Exception {
        serve(new ApiServer());
        // Signed out, the first tap fails. The 3000 ms idle lets that failure settle so the gift
        // is tappable again, and after signing in the second tap succeeds.
        AccountManager.signOut();
        GiftBagActivity a = open("order-1", "act-cash", 1, 0);
        tapGift(a);
        idle(3000);
        AccountManager.signIn("t1", "k", "u1", "13800138000");
        tapGift(a);
        await(100, 100, () -> ShadowDialog.getLatestDialog() != null);
        idle(3000);
        // Exactly one shown dialog proves two taps produced the cash dialog only once.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog cash = ShadowDialog.getLatestDialog();
        assertEquals("1.88", text(cash, R.id.tv_amount));
        // The details button starts another bundle's activity, so only its class name is compared.
        cash.findViewById(R.id.tv_search).performClick();
        assertEquals("com.cytavel.userbundle.business.redpacket.detail.RedPacketDetailActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        cash.findViewById(R.id.iv_close).performClick();
        assertTrue(a.isFinishing());

        // a failure after the bag's open frames gives the close button back
        a = open("order-1", "act-cash", 1, 0);
        // Calls the result methods directly. Result 2 with an open frame keeps the close button
        // hidden, and result 3 with no drawable (-1) brings it back.
        a.showLoading();
        a.showResult(2, R.drawable.open00006);
        idle(500);
        assertEquals(View.GONE, a.findViewById(R.id.gift_bag_close).getVisibility());
        a.showResult(3, -1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.gift_bag_close).getVisibility());
    }

    @Test
    public void aPrizeUrlOpensTheWebPage() throws Exception {
        // Backend data with one order "w" whose award has activityType 3 and a prize URL; the
        // screen must forward that URL unchanged.
        serve(new ApiServer("{\"noAwardText\":\"-\",\"messages\":[],\"orders\":{"
                + "\"w\":{\"activity\":{\"activityId\":\"a\"},\"award\":{\"activityType\":3,\"prizeAward\":{\"url\":\"http://p/\"}}}}}"));
        GiftBagActivity a = open("w", "a", 2, 0);
        tapGift(a);
        await(100, 100, a::isFinishing);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://p/", web.getStringExtra("url"));
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Presses "get immediately" on the dialog shown when the screen opened, waits until a
     * different dialog is the latest, then idles once more so it is fully shown before it is
     * returned.
     */
    private static Dialog claimAliRedPacket() throws InterruptedException {
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.rl_get_immediately).performClick();
        await(100, 100, () -> ShadowDialog.getLatestDialog() != first);
        idle(100);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theAliRedPacketShowsTheAmountThenTheCurrentPacketAndClosingFinishes() throws Exception {
        serve(new ApiServer());
        GiftBagActivity a = open("order-3", "act-red", 2, 1);
        // With the red flag set to 1, the gift image is hidden and a claim dialog takes its place.
        assertEquals(View.GONE, a.findViewById(R.id.gift_bag_img).getVisibility());
        Dialog result = claimAliRedPacket();
        assertFalse(a.isFinishing());
        assertEquals("5.00", text(result, R.id.tv_type2_amount));
        // The account line is the ali_has_red_packet2 string filled with the signed-in number in
        // masked form.
        assertEquals(a.getString(R.string.ali_has_red_packet2, "138****8000"), text(result, R.id.tv_type2_account));
        result.findViewById(R.id.iv_close).performClick();
        idle(100);
        assertTrue(a.isFinishing());

        // A second claim for the same order shows the current-packet text instead of an amount.
        open("order-3", "act-red", 2, 1);
        assertEquals(a.getString(R.string.ali_use_current_red_packet), text(claimAliRedPacket(), R.id.tv_type1_up));

        GiftBagActivity b = open("order-3", "act-red", 2, 1);
        // Closing the claim dialog without claiming also finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        idle(100);
        assertTrue(b.isFinishing());

        // a claim answered after the screen closed shows nothing
        open("order-3", "act-red", 2, 1);
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.rl_get_immediately).performClick();
        // Destroys the screen right after the claim is sent, then lets the backend answer. The
        // unchanged latest dialog shows that the late reply opened nothing.
        controller.pause().stop().destroy();
        TestBackend.run(50, 20);
        assertSame(first, ShadowDialog.getLatestDialog());
    }
}

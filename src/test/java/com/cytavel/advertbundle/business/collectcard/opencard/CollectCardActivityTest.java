/*
 * Exercises CollectCardActivity, the card-flip screen. A tap on the card asks the local ApiServer
 * for a card and hides the texts and close button while waiting. On success the screen starts
 * CollectAllCardActivity for result and finishes, handing back the bike details. The tests also
 * cover a failed request that restores the texts for a retry, a missing bikeNo that sends nothing,
 * and the close button's logged event.
 */
package com.cytavel.advertbundle.business.collectcard.opencard;

import static com.cytavel.backend.TestBackend.run;
import static com.cytavel.backend.TestBackend.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cytavel.account.manager.AccountManager;
import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.collectcard.allcard.CollectAllCardActivity;
import com.cytavel.advertbundle.business.collectcard.opencard.model.entity.CollectCardInfo;
import com.cytavel.backend.ApiServer;
import com.cytavel.common.util.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollectCardActivityTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = serve(new ApiServer());
        AccountManager.signIn("tk", "k", "u1", "138");
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's click debounce reset
        server.stop();
        AccountManager.signOut();
    }

    /**
     * bikeNo may be null to test the no-bike case; activityId and isElectricBike are always the
     * same.
     */
    private static CollectCardActivity open(String bikeNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectCardActivity.class)
                .putExtra("bikeNo", bikeNo).putExtra("activityId", "act-1").putExtra("isElectricBike", true);
        return Robolectric.buildActivity(CollectCardActivity.class, intent).setup().get();
    }

    /**
     * Success and close both finish with RESULT_OK and hand bikeNo B100 and isElectricBike back to
     * the caller.
     */
    private static void assertResult(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("B100", shadow.getResultIntent().getStringExtra("bikeNo"));
        assertTrue(shadow.getResultIntent().getBooleanExtra("isElectricBike", false));
    }

    @Test
    public void tapOpensTheCardAndTheCollection() throws Exception {
        CollectCardActivity activity = open("B100");
        View card = activity.findViewById(R.id.collect_card_img);
        TextView title = activity.findViewById(R.id.collect_card_title);
        // The title is compared only if it is actually shown; otherwise the comparison is against
        // null and fails.
        assertEquals("恭喜获得一张卡片", title.isShown() ? title.getText().toString() : null);
        card.performClick();
        // While the request is in flight, the title and close button stay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.collect_card_title).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.collect_card_close).getVisibility());
        run(1, 100);
        card.performClick(); // ignored: the server would draw a second card
        run(40, 100);
        // The collection screen is started for result with request code 101 and the drawn card
        // info as JSON holding exactly one card.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CollectAllCardActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(101, next.requestCode);
        CollectCardInfo info = GsonUtils.fromJson(next.intent.getStringExtra("collectCardInfo"), CollectCardInfo.class);
        assertEquals(1, info.getCollectedCards().size());
        assertResult(activity);
    }

    @Test
    public void aFailureBringsTheTextsBackAndATapRetries() throws Exception {
        // Signed out, the request fails and shows the toast asserted below.
        AccountManager.signOut();
        CollectCardActivity activity = open("B100");
        activity.findViewById(R.id.collect_card_img).performClick();
        run(40, 100);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        TextView msg = activity.findViewById(R.id.collect_card_msg);
        // After the failure the flip hint and the close button come back, so the user can retry or
        // leave.
        assertEquals("点击卡片翻开", msg.isShown() ? msg.getText().toString() : null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.collect_card_close).getVisibility());

        // Signing back in and tapping again retries the request and reaches the collection screen.
        AccountManager.signIn("tk", "k", "u1", "138");
        activity.findViewById(R.id.collect_card_img).performClick();
        run(40, 100);
        assertEquals(CollectAllCardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutBikeNoATapSendsNothingAndCloseLogsAndFinishes() throws Exception {
        // Without a bikeNo, the tap changes nothing on screen and no request goes out.
        CollectCardActivity activity = open(null);
        activity.findViewById(R.id.collect_card_img).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.collect_card_title).getVisibility());
        run(20, 100);
        assertNull(ShadowToast.getLatestToast()); // no request, so no failure either

        activity = open("B100");
        // Close logs an event tagged UbtLogger that names the activity id, then finishes the same
        // way a success does.
        activity.findViewById(R.id.collect_card_close).performClick();
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("UbtLogger");
        String last = events.get(events.size() - 1).msg;
        assertTrue(last, last.contains("APP_集卡卡背弹窗_关闭") && last.contains("act-1"));
        assertResult(activity);
    }
}

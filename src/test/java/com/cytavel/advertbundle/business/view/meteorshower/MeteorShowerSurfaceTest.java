/*
 * Tests the red packet rain game, both on its own and inside the gift bag screen.
 * MeteorShowerSurface keeps a list of falling packets, which step() moves and draws one frame at a
 * time, while tap() counts hits. A timer on the main looper ends the game after its duration by
 * passing the count to the listener's postGame. In GiftBagActivity with display type 3, the game
 * starts a second after the screen opens, and its end opens the gift and claims the award from the
 * local ApiServer. tearDown stops a server only when one was served.
 */
package com.cytavel.advertbundle.business.view.meteorshower;

import static com.cytavel.backend.TestBackend.await;
import static com.cytavel.backend.TestBackend.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavel.account.manager.AccountManager;
import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.giftbag.active.model.entity.GiftBagInfo;
import com.cytavel.advertbundle.business.giftbag.open.GiftBagActivity;
import com.cytavel.backend.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeteorShowerSurfaceTest {
    private ApiServer server;

    @After
    public void tearDown() {
        AccountManager.signOut();
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Advances the fake clock on the main looper, which runs both the game's start delay and its
     * end timer.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * A lone ACTION_DOWN is sent, so each call is a single press at x, y.
     */
    private static void touch(MeteorShowerSurface surface, float x, float y) {
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /** GiftBagActivity type 3 started as GiftActivePresenter starts it (no Alipay red packet). */
    private static ActivityController<GiftBagActivity> startRedRain(String orderGuid, String activityId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GiftBagInfo info = new GiftBagInfo();
        info.setDisplayType(3);
        info.setActivityId(activityId);
        GiftBagActivity.start(host, orderGuid, 1L, info, 0);
        return Robolectric.buildActivity(GiftBagActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    @Test
    public void aTapOnAPacketCountsOnceAndTheGameEndsOnceAfterItsDuration() {
        MeteorShowerSurface surface = new MeteorShowerSurface(RuntimeEnvironment.getApplication(), null);
        // Layout gives the surface its 320 by 470 size without a window. The packet positions
        // below are measured against that size.
        surface.layout(0, 0, 320, 470);
        final int[] preGames = new int[1];
        final List<Integer> records = new ArrayList<>();
        surface.setmGameListener(new MeteorShowerSurface.GameListener() {
            @Override
            public void preGame() {
                preGames[0]++;
            }

            @Override
            public void postGame(int record) {
                records.add(record);
            }

            @Override
            public void inGameInterval() {
            }
        });
        // start calls preGame once and creates all redCount packets immediately.
        surface.setDuration(5000).setRedCount(25).start();
        assertEquals(1, preGames[0]);
        assertEquals(25, surface.meteors.size());

        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        MeteorSprite meteor = surface.meteors.get(0);
        // 500 lies below the 470 height, so the next step moves the packet back to sit wholly
        // above the top edge.
        meteor.point[1] = 500; // left the surface: reused above it
        assertTrue(surface.step(canvas));
        assertTrue(meteor.point[1] + meteor.height <= 0);

        meteor.point[0] = 100;
        meteor.point[1] = 300;
        // Touching the packet's centre counts one hit. The repeat touch and the empty corner add
        // nothing, so the record ends at 1.
        touch(surface, 100 + meteor.width / 2, 300 + meteor.height / 2);
        touch(surface, 100 + meteor.width / 2, 300 + meteor.height / 2); // the packet is gone from there
        touch(surface, 5, 460); // no packet there
        MeteorSprite other = surface.meteors.get(1);
        // Resetting y and time makes the fall measurable. Each step adds 0.3 times the step
        // number, so after 20 steps y is 0.3 × 210 = 63.
        other.point[1] = 0;
        other.time = 0;
        for (int i = 0; i < 20; i++) {
            surface.step(canvas); // the burst plays its frames, the packets fall faster and faster
        }
        assertEquals(0.3f * 20 * 21 / 2, other.point[1], 0.01f);
        // The end timer fires at exactly 5000 ms and not a millisecond earlier.
        idle(4999);
        assertTrue(records.isEmpty());
        idle(1);
        assertEquals("[1]", records.toString());

        // A second full duration adds no second record. After the end, step and tap return false,
        // and preGame is never called again.
        idle(5000);
        assertEquals("[1]", records.toString());
        assertFalse(surface.step(canvas));
        assertFalse(surface.tap(100, 300));
        assertEquals(1, preGames[0]);
    }

    @Test
    public void theGameEndOpensTheGiftAndClaimsTheAward() throws Exception {
        // The stub maps order-9 and act-rain to a cash award of 2.50, the amount the result dialog
        // must show.
        server = serve(new ApiServer("{\"messages\":[],\"noAwardText\":\"none\",\"orders\":{\"order-9\":{\"activity\":"
                + "{\"activityId\":\"act-rain\",\"displayType\":3},\"award\":{\"activityType\":6,"
                + "\"cashAward\":{\"amount\":\"2.50\"}}}}}"));
        AccountManager.signIn("t1", "k1", "u1", "13800138000");
        GiftBagActivity activity = startRedRain("order-9", "act-rain").get();
        MeteorShowerSurface surface = activity.findViewById(R.id.red_rain_surface);
        ImageView title = activity.findViewById(R.id.red_rain_img_title);
        assertTrue(title.isShown() && title.getDrawable() != null);
        // Packets appear only after the one-second start delay.
        assertEquals(0, surface.meteors.size());
        idle(1000);
        assertEquals(25, surface.meteors.size());

        idle(5000); // time is up: the gift is opened as a tap would
        assertEquals(0, surface.meteors.size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // "opening"
        // The award arrives off the main thread, so await polls until the result dialog with the
        // amount replaces the opening one.
        await(100, 100, () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_amount) != null);
        TextView amount = ShadowDialog.getLatestDialog().findViewById(R.id.tv_amount);
        assertEquals("2.50", amount.getText().toString());

        activity.findViewById(R.id.red_rain_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingTheScreenBeforeTheGameStartsStartsNoGame() {
        ActivityController<GiftBagActivity> controller = startRedRain("order-3", "act-red");
        MeteorShowerSurface surface = controller.get().findViewById(R.id.red_rain_surface);
        // Leaving before the first second passes must cancel the pending start. Even after 7 s,
        // beyond the delay plus the duration, no packets exist.
        controller.get().findViewById(R.id.red_rain_back).performClick();
        controller.pause().stop().destroy();
        idle(7000);
        assertEquals(0, surface.meteors.size());
    }
}

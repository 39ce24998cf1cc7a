/*
 * Tests RedPacketOpenActivity, which opens a ride red packet for an order when the packet image is
 * tapped. A tap starts a frame animation and sends a request to ApiServer, and a second tap while
 * the request is out is ignored. About 2 s after the reply, a success hides the packet and
 * forwards the amount and max amount to RedPacketSubmitActivity. A failure shows the server's
 * message at once, then the closed packet again, ready for another tap. setUp resets ButterKnife's
 * shared debounce flag and tearDown drains the looper, because that flag outlives a single test.
 */
package com.cytavel.advertbundle.business.redpacket.open;

import static com.cytavel.backend.TestBackend.await;
import static com.cytavel.backend.TestBackend.serve;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.cytavel.account.manager.AccountManager;
import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.redpacket.submit.RedPacketSubmitActivity;
import com.cytavel.backend.ApiServer;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RedPacketOpenActivityTest {
    private ApiServer server;
    private RedPacketOpenActivity activity;
    private ImageView packet;

    @Before
    public void setUp() throws Exception {
        // ButterKnife's debounce is static: a click left pending at another test's end keeps it shut
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        // The field is static, so the target is null; true lets the next click through.
        debounce.setBoolean(null, true);
        server = serve(new ApiServer());
        AccountManager.signIn("t7", "k", "u7", "13800138000");
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's debounced clicks through again
        server.stop();
        AccountManager.signOut();
    }

    /**
     * The "8.88" max amount is not used by the screen itself beyond being passed on to the submit
     * screen.
     */
    private void open(String orderGuid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPacketOpenActivity.class)
                .putExtra("orderGuid", orderGuid).putExtra("orderCreateTime", 1L).putExtra("maxAmount", "8.88");
        activity = Robolectric.buildActivity(RedPacketOpenActivity.class, intent).setup().get();
        packet = activity.findViewById(R.id.red_packet_open);
    }

    /** Taps twice (the second tap, while the request is out, is ignored) and waits for the reply. */
    private void tapTwiceAndAwaitReply() throws InterruptedException {
        packet.performClick();
        Drawable frames = packet.getDrawable();
        // The first tap must have started the packet's frame animation.
        assertTrue(((AnimationDrawable) frames).isRunning());
        // Running the queued tasks reopens ButterKnife's debounce, so the second tap does reach
        // the screen and is turned away by the screen's own check. The unchanged drawable shows
        // that it was ignored.
        shadowOf(Looper.getMainLooper()).idle();
        packet.performClick();
        assertSame(frames, packet.getDrawable());
        long now = SystemClock.uptimeMillis(); // the reply schedules the outcome ~2 s on
        // Returns once the latest scheduled main-looper task lies at least 1000 ms ahead of the
        // tap time, which means the reply has queued its delayed outcome; the exact delay is
        // checked by the caller.
        await(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() - now >= 1000);
    }

    @Test
    public void openedPacketLeadsToTheSubmitScreenAfterTwoSeconds() throws Exception {
        open("order-1");
        tapTwiceAndAwaitReply();
        // At 1500 ms the outcome has not run yet. By 2500 ms it has hidden the packet, started the
        // submit screen with the served "1.50" and the passed-in "8.88", and finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, packet.getVisibility());
        Intent submit = shadowOf(activity).getNextStartedActivity();
        assertEquals(RedPacketSubmitActivity.class.getName(), submit.getComponent().getClassName());
        assertEquals("1.50", submit.getStringExtra("money"));
        assertEquals("8.88", submit.getStringExtra("maxAmount"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedOpenShowsTheClosedPacketAgainAndAcceptsANewTap() throws Exception {
        open("order-3");
        tapTwiceAndAwaitReply();
        // The failure message from the server is shown at once, before the delayed step.
        assertEquals("no ride award for this order", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // After the delay the closed-packet image is back, nothing has started and the screen
        // stays open.
        assertEquals(R.drawable.redbag_kai, shadowOf(packet.getDrawable()).getCreatedFromResId());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // A second full attempt works, which shows the failure unlocked the packet for new taps.
        tapTwiceAndAwaitReply();
    }
}

package com.cytavel.advertbundle.business.redpacket.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.cytavel.account.manager.AccountManager;
import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.redpacket.submit.RedPacketSubmitActivity;
import com.cytavel.backend.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RedPacketOpenActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer().start(0);
        RuntimeEnvironment.getApplication().getSharedPreferences("environment", Context.MODE_PRIVATE).edit()
                .putString("api.address", server.getUrl()).commit();
        AccountManager.signIn("t7", "k", "u7", "13800138000");
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's debounced clicks through again
        server.stop();
        AccountManager.signOut();
    }

    private RedPacketOpenActivity open(String orderGuid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPacketOpenActivity.class)
                .putExtra("orderGuid", orderGuid).putExtra("orderCreateTime", 1L).putExtra("maxAmount", "8.88");
        return Robolectric.buildActivity(RedPacketOpenActivity.class, intent).setup().get();
    }

    /** Taps the packet twice (the second, ignored, while the first is in flight) and waits until the reply is handled. */
    private static void tapTwiceAndAwaitReply(ImageView packet) throws InterruptedException {
        packet.performClick();
        Drawable frames = packet.getDrawable();
        assertTrue(((AnimationDrawable) frames).isRunning());
        shadowOf(Looper.getMainLooper()).idle();
        packet.performClick();
        assertSame(frames, packet.getDrawable());
        long now = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() - now < 1000; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void openedPacketLeadsToTheSubmitScreenAfterTwoSeconds() throws Exception {
        RedPacketOpenActivity activity = open("order-1");
        ImageView packet = activity.findViewById(R.id.red_packet_open);
        tapTwiceAndAwaitReply(packet);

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
        RedPacketOpenActivity activity = open("order-3");
        ImageView packet = activity.findViewById(R.id.red_packet_open);
        packet.performClick();
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("no ride award for this order", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(R.drawable.redbag_kai, shadowOf(packet.getDrawable()).getCreatedFromResId());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        tapTwiceAndAwaitReply(packet);
    }
}

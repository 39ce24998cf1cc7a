/*
 * Drives the red packet submit screen end to end under Robolectric, against a local ApiServer and
 * with a signed-in account. The screen is launched through its own start helper from a plain host
 * activity, so the test checks both the intent that the helper builds and the views it fills. It
 * then taps the top bar action, lets the server's share info arrive, and walks the share picker.
 * tearDown drains the main looper before stopping the server and signing out, so neither the
 * server nor the account carries into the next test.
 */
package com.cytavel.advertbundle.business.redpacket.submit;

import static com.cytavel.backend.TestBackend.run;
import static com.cytavel.backend.TestBackend.serve;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavel.account.manager.AccountManager;
import com.cytavel.advertbundle.R;
import com.cytavel.backend.ApiServer;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class RedPacketSubmitActivityTest {
    private ApiServer server;

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's debounced clicks through again
        server.stop();
        AccountManager.signOut();
    }

    @Test
    public void showsTheAmountSharesTheFetchedInfoAndOpensMyRedPackets() throws Exception {
        // ButterKnife's debounce is static: a click left pending at another test's end keeps it shut
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        // The field is static, so setBoolean takes a null target.
        debounce.setBoolean(null, true);
        server = serve(new ApiServer());
        AccountManager.signIn("t7", "k", "u7", "13800138000");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Both amounts travel in the intent's extras. Only the first one, 1.50, is checked below:
        // as the shown amount and as the amount parameter at the end of the shared link.
        RedPacketSubmitActivity.start(host, "1.50", "8.88");
        // The screen is built from the very intent that start() asked the host to launch, so it
        // reads exactly the extras that start() packed.
        RedPacketSubmitActivity activity = Robolectric.buildActivity(RedPacketSubmitActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("1.50", ((TextView) activity.findViewById(R.id.red_packet_submit_money)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.red_packet_submit_money_unit).getVisibility());
        // The top bar action opens a screen of another bundle, so that screen is matched by class
        // name alone.
        activity.findViewById(R.id.top_bar_right_action).performClick();
        assertEquals("com.cytavel.userbundle.business.redpacket.home.MyRedPacketActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        run(50, 0); // the share info arrives

        // The share button is tapped only after run has let the server answer. The picker it opens
        // lists five items.
        activity.findViewById(R.id.red_packet_submit_share).performClick();
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.share_item_container);
        assertEquals(5, items.getChildCount());
        // Item 0 sends a text intent straight to one app package, and the screen reports success
        // by toast.
        items.getChildAt(0).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://h5.example.com/share/redpacket?amount=1.50"));
        assertEquals(activity.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // Weibo is not installed
        // With unresolvable activities now refused, item 4's start fails and the screen reports
        // failure instead.
        items.getChildAt(4).performClick();
        assertEquals(activity.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());
    }
}

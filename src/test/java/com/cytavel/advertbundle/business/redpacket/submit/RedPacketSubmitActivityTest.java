package com.cytavel.advertbundle.business.redpacket.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavel.account.manager.AccountManager;
import com.cytavel.advertbundle.R;
import com.cytavel.backend.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        server = new ApiServer().start(0);
        RuntimeEnvironment.getApplication().getSharedPreferences("environment", Context.MODE_PRIVATE).edit()
                .putString("api.address", server.getUrl()).commit();
        AccountManager.signIn("t7", "k", "u7", "13800138000");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RedPacketSubmitActivity.start(host, "1.50", "8.88");
        RedPacketSubmitActivity activity = Robolectric.buildActivity(RedPacketSubmitActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("1.50", ((TextView) activity.findViewById(R.id.red_packet_submit_money)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.red_packet_submit_money_unit).getVisibility());
        for (int i = 0; i < 50; i++) { // the share info arrives from the server
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        activity.findViewById(R.id.red_packet_submit_share).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        ViewGroup items = panel.findViewById(R.id.share_item_container);
        assertEquals(5, items.getChildCount());
        items.getChildAt(0).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://h5.example.com/share/redpacket?amount=1.50"));
        assertEquals(activity.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // Weibo is not installed
        items.getChildAt(4).performClick();
        assertEquals(activity.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        View myRedPackets = activity.findViewById(R.id.top_bar_right_action);
        assertEquals(View.VISIBLE, myRedPackets.getVisibility());
        myRedPackets.performClick();
        assertEquals("com.cytavel.userbundle.business.redpacket.home.MyRedPacketActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

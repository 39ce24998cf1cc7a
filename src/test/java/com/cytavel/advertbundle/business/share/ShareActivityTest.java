package com.cytavel.advertbundle.business.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.cytavel.account.manager.AccountManager;
import com.cytavel.advertbundle.R;
import com.cytavel.backend.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private static final String SHARE_PRO = "{\"title\":\"Ride with me\",\"desc\":\"Free rides\",\"shareUrl\":\"https://h5.example.com/invite\"}";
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
        server.stop();
        AccountManager.signOut();
    }

    private static ActivityController<ShareActivity> start(int shareType, String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("sharePro", SHARE_PRO).putExtra("shareType", shareType).putExtra("shareMediaType", 5)
                .putExtra("businessType", 1).putExtra("phone", phone).putExtra("source", "contacts");
        return Robolectric.buildActivity(ShareActivity.class, intent).setup();
    }

    /** The picker's items: SMS, WeChat, QQ. */
    private static ViewGroup pickerItems() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup items = dialog.findViewById(R.id.share_item_container);
        assertEquals(3, items.getChildCount());
        return items;
    }

    private static void awaitToast() throws InterruptedException {
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void smsInviteIsSentAndTheScreenCloses() throws Exception {
        ShareActivity activity = start(-1, "13800138000").get();
        pickerItems().getChildAt(0).performClick();
        awaitToast();
        assertEquals(activity.getString(R.string.str_send_invite_sms_success), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedInviteClosesAndNoPhoneDoesNothing() throws Exception {
        ShareActivity activity = start(-1, "123").get();
        pickerItems().getChildAt(0).performClick();
        awaitToast();
        assertEquals("invalid phone number", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        activity = start(-1, null).get();
        pickerItems().getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weChatSharesThroughTheAppAndCloses() {
        ShareActivity activity = start(-1, null).get();
        pickerItems().getChildAt(1).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("Ride with me;Free rideshttps://h5.example.com/invite", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(activity.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fixedChannelSharesAtOnceAndClosesOnReturn() {
        ActivityController<ShareActivity> controller = start(3, null);
        Intent sent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertFalse(controller.get().isFinishing());
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }
}

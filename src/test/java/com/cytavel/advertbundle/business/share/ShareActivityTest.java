/*
 * Exercises the share screen, which receives its content as a JSON extra together with a share
 * type, a phone number and a source. start() builds the screen: with shareType -1 it shows a
 * picker dialog, while a fixed type shares straight to one channel. tap() presses a picker item
 * and awaitToast() waits for the outcome of a server call to show. setUp serves a fresh ApiServer
 * and signs in before every test, and tearDown undoes both, so SMS invites always reach a live
 * local backend.
 */
package com.cytavel.advertbundle.business.share;

import static com.cytavel.backend.TestBackend.await;
import static com.cytavel.backend.TestBackend.serve;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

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
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = serve(new ApiServer());
        AccountManager.signIn("t7", "k", "u7", "13800138000");
    }

    @After
    public void tearDown() {
        server.stop();
        AccountManager.signOut();
    }

    /**
     * Only shareType and phone vary between tests. The title, description and share URL in
     * sharePro make up the text that later shares are checked against.
     */
    private static ActivityController<ShareActivity> start(int shareType, String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("sharePro", "{\"title\":\"Ride\",\"desc\":\"Free\",\"shareUrl\":\"https://h5.example.com/i\"}")
                .putExtra("shareType", shareType).putExtra("shareMediaType", 5).putExtra("businessType", 1)
                .putExtra("phone", phone).putExtra("source", "contacts");
        return Robolectric.buildActivity(ShareActivity.class, intent).setup();
    }

    /** Taps the picker's item: 0 SMS, 1 WeChat, 2 QQ. */
    private static void tap(int item) {
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.share_item_container);
        // Asserting three children pins the picker to this screen's short item set, so the indexes
        // in the doc comment stay valid.
        assertEquals(3, items.getChildCount());
        items.getChildAt(item).performClick();
    }

    private static String awaitToast() throws InterruptedException {
        // The invite reply arrives asynchronously, so await polls until some toast exists. The
        // idle then runs main-thread work queued alongside it, such as finishing the screen.
        await(() -> ShadowToast.getLatestToast() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void smsInviteIsSentAndTheScreenCloses() throws Exception {
        ShareActivity activity = start(-1, "13800138000").get();
        tap(0);
        assertEquals(activity.getString(R.string.str_send_invite_sms_success), awaitToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedInviteClosesAndWithoutPhoneSmsDoesNothingButWeChatShares() throws Exception {
        // The backend rejects this phone number, and its error message reaches the toast
        // unchanged. The screen closes anyway.
        ShareActivity activity = start(-1, "123").get();
        tap(0);
        assertEquals("invalid phone number", awaitToast());
        assertTrue(activity.isFinishing());

        // Without a phone number the SMS item starts nothing and leaves the screen open, so the
        // same picker can still be used.
        activity = start(-1, null).get();
        tap(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        tap(1);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        // The shared text is the title, a semicolon, the description and the URL, joined with no
        // spaces: Ride;Free followed by the link.
        assertEquals("Ride;Freehttps://h5.example.com/i", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(activity.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        // The finish after a chat share is posted, so it shows only once the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fixedChannelSharesAtOnceAndClosesOnReturn() {
        // shareType 3 skips the picker and starts the channel's app during setup. The screen then
        // waits for the user to come back, and only the pause and resume pair finishes it.
        ActivityController<ShareActivity> controller = start(3, null);
        assertEquals("com.tencent.mobileqq", shadowOf(controller.get()).getNextStartedActivity().getPackage());
        assertFalse(controller.get().isFinishing());
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }
}

/*
 * Tests MineMessageActivity, the message centre reached from the scheme link through
 * AdvertSchemeActivity. It loads messages from ApiServer page by page into a PullListView with a
 * footer row and stores the newest message time. Clicks depend on sign-in state and on whether a
 * row is clickable. Failed loads show a toast, and a load after a failure continues from where the
 * list stopped. row() lays the list out so that child index equals position, and pull() reports
 * the scroll gestures that request the next page. The server field is replaced when the test
 * restarts it, so tearDown stops the current one.
 */
package com.cytavel.advertbundle.business.messagelist;

import static com.cytavel.backend.TestBackend.await;
import static com.cytavel.backend.TestBackend.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavel.account.manager.AccountManager;
import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.scheme.AdvertSchemeActivity;
import com.cytavel.advertbundle.business.web.WebActivity;
import com.cytavel.backend.ApiServer;
import com.cytavel.bundlelibrary.business.view.PullListView;
import com.cytavel.storage.preference.PreferenceStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineMessageActivityTest {
    private ApiServer server;

    @After
    public void tearDown() {
        AccountManager.signOut();
        server.stop();
    }

    /**
     * Measures exactly 320 by 20000 pixels so that every row, the footer included, is created and
     * can be read by its position.
     */
    private static String row(ListView list, int i, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 20000);
        return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
    }

    private static void pull(PullListView list) {
        row(list, 0, R.id.item_message_title); // laid out, the last row is in view
        // A touch scroll followed by an idle state with the last row in view is what requests the
        // next page, as the count rising by 5 below shows.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void messageCentreFromTheSchemeLinkListsPagesAndOpensMessages() throws Exception {
        server = serve(new ApiServer());
        // AdvertSchemeActivity routes this link by starting the message screen and finishing
        // itself.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cytavel://advert/activity_center"));
        AdvertSchemeActivity router = Robolectric.buildActivity(AdvertSchemeActivity.class, link).setup().get();
        Intent started = shadowOf(router).getNextStartedActivity();
        assertTrue(router.isFinishing());
        MineMessageActivity activity = Robolectric.buildActivity(MineMessageActivity.class, started).setup().get();
        PullListView list = activity.findViewById(R.id.mine_message_lv);
        await(() -> list.getAdapter() != null);
        assertEquals("2019-07-12", row(list, 0, R.id.item_message_time));
        assertEquals("Year-end gift bags", row(list, 0, R.id.item_message_title));
        assertEquals(5 + 1, list.getCount()); // and the footer
        // Loading the list stores the newest message time under the same key the home advert uses.
        assertEquals(1562918400000L, PreferenceStore.get(activity).getLong("home.msg.time", 0));

        // Signed out, a clickable row asks for the login; a row that is not clickable does nothing.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("com.cytavel.userbundle.business.login.LoginActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The toast text must match the app's string exactly, so it is compared as written.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        AccountManager.signIn("t1", "k1", "u1", "13800138000");
        // Row 3 is not clickable, so even signed in it starts nothing.
        list.performItemClick(list.getChildAt(3), 3, 3);
        assertNull(shadowOf(activity).getNextStartedActivity());
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5.example.com/activity/11", web.getStringExtra("url"));
        // Rows opened from the message centre carry the "hdzx" channel.
        assertEquals("hdzx", web.getStringExtra("channel"));

        // Pulls add 5; a pull with the server down shows the failure, and once it is back the next
        // pull adds the last 2 and no more.
        pull(list);
        await(() -> list.getCount() == 10 + 1);
        // With the server stopped, the next pull fails and shows the network toast while the list
        // keeps its 10 rows.
        server.stop();
        pull(list);
        await(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        // A fresh server serves the same data, and the pull resumes after row 10, adding the last
        // 2 for 12 rows plus the footer.
        server = serve(new ApiServer());
        pull(list);
        await(() -> list.getCount() == 12 + 1);
        assertEquals("Summer riding week", row(list, 11, R.id.item_message_title));
        // The footer is row 12, and its second child holds the "no more" text. The text is read
        // only while shown; otherwise null fails the assertion.
        TextView noMore = (TextView) ((ViewGroup) list.getChildAt(12)).getChildAt(1);
        assertEquals("没有更多了", noMore.isShown() ? noMore.getText().toString() : null);
    }

    @Test
    public void noMessagesShowTheEmptyText() throws Exception {
        // A server with an empty message list makes the screen show its empty-text view.
        server = serve(new ApiServer("{\"messages\":[]}"));
        MineMessageActivity activity = Robolectric.buildActivity(MineMessageActivity.class).setup().get();
        View empty = activity.findViewById(R.id.message_empty_tv);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}

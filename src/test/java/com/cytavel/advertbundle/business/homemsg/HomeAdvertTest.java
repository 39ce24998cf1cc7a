/*
 * Exercises the home advert flow end to end against a local ApiServer. An AdvertTransactor
 * "home.advert" call with a tab type shows the newest message in an AdvertDialog, stores its pull
 * time and an unread flag in the default shared preferences, and writes a 32-character identifier
 * to "system.cfg". Tapping the dialog clears the flag and opens WebActivity with a channel that
 * depends on the tab. The test then repeats the message through HomeAdvertActivity and finally
 * makes a load that finds nothing new. The steps share one host, one preferences file and one
 * server, so their order matters.
 */
package com.cytavel.advertbundle.business.homemsg;

import static com.cytavel.backend.TestBackend.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.web.WebActivity;
import com.cytavel.advertbundle.transactor.AdvertTransactor;
import com.cytavel.backend.ApiServer;
import com.cytavel.bundlelibrary.business.dialog.AdvertDialog;
import com.cytavel.storage.file.FileStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HomeAdvertTest {

    /** Runs the main looper until done (at most ~5 s), then once more. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms give the bound. The sleep leaves time for background replies to post
        // to the main looper, and the final idle runs whatever the last check saw arrive.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeAdvertShowsTheNewestMessageOnceAndOpensItsPage() throws Exception {
        ApiServer server = serve(new ApiServer());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The package name plus "_preferences" in private mode is the app's default preferences
        // file, where the flow keeps its keys.
        SharedPreferences prefs = host.getSharedPreferences(host.getPackageName() + "_preferences", 0);
        Bundle params = new Bundle();
        params.putInt("tabType", 2);
        // The call passes no callback; its effects are read from the shown dialog, the preferences
        // and the file store.
        new AdvertTransactor().attach(host).call("home.advert", params, null);
        await(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AdvertDialog && dialog.isShowing());
        assertEquals(1562918400000L, prefs.getLong("home.msg.time", 0));
        assertTrue(prefs.getBoolean("unread.message", false));
        String identifier = FileStore.readString("system.cfg");
        // The identifier is kept so the last step can show that a load with nothing new leaves it
        // unchanged.
        assertEquals(32, identifier.length());
        dialog.findViewById(R.id.advert_center_llt).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(prefs.getBoolean("unread.message", true));
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // With tab type 2 the page URL carries one channel query, and the "tc" channel extra
        // travels with it.
        assertEquals("https://h5.example.com/activity/12?channel=app_zlc_map_tc01", web.getStringExtra("url"));
        assertEquals("tc", web.getStringExtra("channel"));

        // The deprecated screen, after an older pull time: the same message, with the car tab's channel.
        prefs.edit().putLong("home.msg.time", 1562918399999L).commit();
        ActivityController<HomeAdvertActivity> controller = Robolectric.buildActivity(HomeAdvertActivity.class,
                new Intent().putExtra("tabType", 3)).setup();
        HomeAdvertActivity screen = controller.get();
        // Waits until a dialog other than the first becomes the latest.
        await(() -> ShadowDialog.getLatestDialog() != dialog);
        Dialog last = ShadowDialog.getLatestDialog();
        controller.pause();
        assertFalse(last.isShowing());
        controller.resume();
        assertTrue(last.isShowing()); // hidden while paused, back on resume
        last.findViewById(R.id.advert_center_llt).performClick();
        // Tab type 3 produces a different channel in the same URL.
        assertEquals("https://h5.example.com/activity/12?channel=app_qc_map_tc01",
                shadowOf(screen).getNextStartedActivity().getStringExtra("url"));

        // The next load sends the stored pull time: nothing newer, no dialog, nothing stored.
        new AdvertTransactor().attach(host).call("home.advert", params, null);
        // Stops polling as soon as the main looper has queued work, meaning the reply has arrived,
        // and the closing idle in await runs it.
        await(() -> !shadowOf(Looper.getMainLooper()).isIdle());
        assertEquals(last, ShadowDialog.getLatestDialog());
        assertEquals(1562918400000L, prefs.getLong("home.msg.time", 0));
        assertFalse(prefs.getBoolean("unread.message", true));
        assertEquals(identifier, FileStore.readString("system.cfg"));
        // Stopped here rather than in an @After method, so a failed assertion above leaves the
        // server running.
        server.stop();
    }
}

/*
 * Drives the advert bundle the way a host app would. It points the bundle's API address at a local
 * ApiServer, signs a user in and calls the home.advert service. It prints which dialog appears and
 * which preferences were written. It then follows a deep link through its routing screen to the
 * message centre and prints the listed rows. Results are printed rather than asserted, and the
 * server and sign-in are undone at the end.
 */
package com.cytavel.advertbundle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavel.account.manager.AccountManager;
import com.cytavel.advertbundle.transactor.AdvertTransactor;
import com.cytavel.backend.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * The README example: the host's part and no more, then what the screens show.
 * Run: mvn -q test -Dtest=HostExample (its name keeps it out of the normal test run).
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        ApiServer server = new ApiServer().start(0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The bundle reads api.address from this file through EnvironmentManager, so its requests
        // reach the local server. commit writes synchronously, so the value is in place before the
        // first call.
        host.getSharedPreferences("environment", Context.MODE_PRIVATE).edit()
                .putString("api.address", server.getUrl()).commit();
        AccountManager.signIn("demo-token", "demo-key", "user-1", "13800138000");
        System.out.println("API server stand-in at " + server.getUrl() + ", user 13800138000 signed in");

        Bundle params = new Bundle();
        params.putInt("tabType", 1);
        // The callback is null, so the advert's outcome is seen only through the dialog and
        // preferences checked below.
        new AdvertTransactor().attach(host).call("home.advert", params, null);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The package's default preference file, the one PreferenceStore.get(Context) opens.
        SharedPreferences prefs = host.getSharedPreferences(host.getPackageName() + "_preferences", 0);
        // A click listener on the centre picture is what marks it "clickable" in the printout.
        boolean clickable = dialog != null && dialog.findViewById(R.id.advert_center_llt).hasOnClickListeners();
        System.out.println("home.advert (tabType 1) -> " + (dialog == null || !dialog.isShowing() ? "no dialog"
                : dialog.getClass().getSimpleName() + " showing a " + (clickable ? "clickable " : "") + "picture")
                + "; home.msg.time=" + prefs.getLong("home.msg.time", 0)
                + ", unread.message=" + prefs.getBoolean("unread.message", false));

        host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("cytavel://advert/activity_center")));
        // The first screen started is the router for the deep link; the printout reports whether
        // it finished itself after starting the next one.
        Activity router = follow(host);
        Activity centre = follow(router);
        System.out.println("cytavel://advert/activity_center -> " + router.getClass().getSimpleName()
                + (router.isFinishing() ? " (finished)" : "") + " -> " + centre.getClass().getSimpleName());
        ListView list = centre.findViewById(R.id.mine_message_lv);
        await(() -> list.getAdapter() != null);
        // Measuring, then laying out in a tall 320x20000 box, makes the ListView create child
        // views for its rows, which getChildAt needs.
        list.measure(0, 0);
        list.layout(0, 0, 320, 20000);
        // The last adapter item is left out, matching the row count printed below.
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            System.out.println("  " + text(list, i, R.id.item_message_time) + "  " + text(list, i, R.id.item_message_title));
        }
        System.out.println("  (" + (list.getCount() - 1) + " rows; a pull loads the next 5)");
        // Undoes the server start and sign-in done at the top of run.
        server.stop();
        AccountManager.signOut();
    }

    /** What the system does with the last startActivity of from: starts the screen the intent resolves to. */
    private static Activity follow(Activity from) throws Exception {
        // Takes the intent Robolectric recorded for from's last startActivity and resolves it
        // against the manifest to the activity class to build.
        Intent intent = shadowOf(from).getNextStartedActivity();
        String name = from.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // setup drives the new activity through create, start and resume, as the system would.
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 250 times with 20 ms pauses, about 5 seconds, running queued main-looper
        // work each time. On timeout it returns without error, and the caller goes on with
        // whatever state exists.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}

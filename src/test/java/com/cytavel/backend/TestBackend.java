// Test helper: starts the backend stand-in (ApiServer) with the app's "api.address" setting pointed at it, and waits
// for a background reply while running the main looper.
package com.cytavel.backend;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

public class TestBackend {

    /** Points the app's API address setting at url. */
    public static void point(String url) {
        // commit() writes synchronously, so the address is stored before the caller continues; it
        // shares the "environment" file with the "env" key.
        RuntimeEnvironment.getApplication().getSharedPreferences("environment", Context.MODE_PRIVATE).edit()
                .putString("api.address", url).commit();
    }

    /** Starts server on a free port and points the setting at it. */
    public static ApiServer serve(ApiServer server) throws IOException {
        // Port 0 asks start for a free port, and the server's url is then stored as the address.
        point(server.start(0).getUrl());
        return server;
    }

    /** Sleeps 20 ms and runs the main looper until done, at most 250 times (~5 s). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // stepMs 0 runs only tasks already due, without moving the looper clock; 250 sleeps of 20
        // ms come to about 5 s.
        await(250, 0, done);
    }

    /** Sleeps 20 ms and runs the main looper, its clock moved stepMs on, until done, at most steps times. */
    public static void await(int steps, long stepMs, BooleanSupplier done) throws InterruptedException {
        // done is checked before each step, so an already-true condition returns at once. When the
        // steps run out the method returns without failing.
        for (int i = 0; i < steps && !done.getAsBoolean(); i++) {
            // The real sleep gives background threads time to post their results.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
        }
    }

    /** Sleeps 20 ms and runs the main looper, its clock moved stepMs on, steps times. */
    public static void run(int steps, long stepMs) throws InterruptedException {
        // A condition that is never true runs exactly steps iterations.
        await(steps, stepMs, () -> false);
    }
}

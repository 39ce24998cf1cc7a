/*
 * Checks the service that downloads a splash video through the system DownloadManager. On start it
 * removes the video already in the movies folder and queues a hidden request that saves to a file
 * named after contentId. It then waits for the download-complete broadcast. Only a successful
 * status renames the file to contentId.mp4 and stops the service. A start with no intent stops the
 * service at once.
 */
package com.cytavel.advertbundle.business.splash.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AdDownLoadServiceTest {

    @Test
    public void downloadedVideoBecomesMp4AndTheServiceStops() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File movies = app.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        File old = new File(movies, "v1.mp4");
        assertTrue(old.createNewFile());
        Intent start = new Intent(app, AdDownLoadService.class)
                .putExtra("download_url", "http://127.0.0.1/v9.mp4").putExtra("contentId", "v9");
        AdDownLoadService service = Robolectric.buildService(AdDownLoadService.class, start).create().startCommand(0, 1).get();

        assertFalse(old.exists());
        // Request 0 is the one queued by this start. Its shadow lets the test read the request and
        // set its status.
        ShadowRequest shadowRequest = shadowOf(shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0));
        assertEquals(Uri.parse("http://127.0.0.1/v9.mp4"), shadowRequest.getUri());
        assertEquals(Uri.fromFile(new File(movies, "v9")), shadowRequest.getDestination());
        assertEquals(DownloadManager.Request.VISIBILITY_HIDDEN, shadowRequest.getNotificationVisibility());

        // The file is created as a finished download would leave it, so the rename has something
        // to move.
        assertTrue(new File(movies, "v9").createNewFile());
        // A complete broadcast with a running status leaves the file unrenamed and the service
        // running.
        shadowRequest.setStatus(DownloadManager.STATUS_RUNNING);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(movies, "v9.mp4").exists());
        assertFalse(shadowOf(service).isStoppedBySelf());

        shadowRequest.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(movies, "v9.mp4").exists());
        assertTrue(shadowOf(service).isStoppedBySelf());

        AdDownLoadService bare = Robolectric.buildService(AdDownLoadService.class).create().get();
        // onStartCommand is called directly so that the null intent reaches it.
        bare.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(bare).isStoppedBySelf());
    }
}

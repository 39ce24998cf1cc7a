/*
 * Tests PhotoShowActivity, which takes a list of image locations ("imgUrls") and a start position
 * ("showIndex"). It shows them in a dialog holding a ViewPager and a page indicator. One page
 * comes from a local file and the other from a small local HTTP server, so both loading paths run.
 * A tap on a photo closes the dialog and finishes the screen, and a missing or empty list finishes
 * it at once. tearDown stops the HTTP server only when a test started one.
 */
package com.cytavel.advertbundle.business.photoshow;

import static com.cytavel.backend.TestBackend.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cytavel.advertbundle.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PhotoShowActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * JUnit builds a new test instance for each test, so each test starts with a fresh intent. The
     * second test reuses it between its two launches.
     */
    private final Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoShowActivity.class);
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void viewerOpensOnTheChosenPageAndClosesOnAPhotoTap() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes an 8 by 4 pixel PNG once; its width of 8 is later read back from the local
        // page's drawable.
        ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        File file = tmp.newFile("a.png");
        Files.write(file.toPath(), png.toByteArray());
        // Port 0 picks a free port. The handler answers every path with the same PNG, so the
        // "b.png" name in the URL is not looked up.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/b.png";
        // The local file is at position 0 and the URL at position 1, and the viewer is asked to
        // open on the URL.
        intent.putStringArrayListExtra("imgUrls", new ArrayList<>(Arrays.asList(file.getPath(), url))).putExtra("showIndex", 1);
        PhotoShowActivity activity = Robolectric.buildActivity(PhotoShowActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewPager pager = dialog.findViewById(R.id.guide_viewPager);
        ViewGroup indicator = dialog.findViewById(R.id.guide_indicator);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertTrue(indicator.getChildAt(1).isSelected());
        // Child 0 holds the remote page and child 1 the local file, as the scale-type wait and the
        // width check below rely on.
        ImageView remote = (ImageView) pager.getChildAt(0), local = (ImageView) pager.getChildAt(1);
        // Polls until the remote page's scale type becomes FIT_CENTER.
        await(() -> remote.getScaleType() == ImageView.ScaleType.FIT_CENTER);
        assertEquals(ImageView.ScaleType.FIT_CENTER, remote.getScaleType());
        // The decoded local file must keep the PNG's width of 8.
        assertEquals(8, local.getDrawable().getIntrinsicWidth());
        float x = remote.getWidth() / 2f, y = remote.getHeight() / 2f;
        // A down and an up at the same centre point 50 ms apart make a tap. The one-second idle
        // then lets the dialog close and the screen finish.
        remote.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        remote.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyOrMissingListFinishesAtOnce() {
        // With no list extra the screen finishes during setup; the next line shows an empty list
        // does the same.
        assertTrue(Robolectric.buildActivity(PhotoShowActivity.class, intent).setup().get().isFinishing());
        intent.putStringArrayListExtra("imgUrls", new ArrayList<>());
        assertTrue(Robolectric.buildActivity(PhotoShowActivity.class, intent).setup().get().isFinishing());
    }
}

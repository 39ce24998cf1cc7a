/*
 * Covers the splash advert screen for each kind of media it accepts, namely pictures, GIFs and
 * videos, each described by the adInfo JSON extra. ad() builds that JSON. media() puts a file
 * named like the last part of the ad URL into the app's external files folder. A playable ad is
 * one whose file is already on disk; without the file, the screen goes straight to the main
 * screen. Every exit is checked with assertLeftToMain. Time comes from the shared main looper
 * shadow, so countdowns and delays move only through idleFor.
 */
package com.cytavel.advertbundle.business.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashAdvertActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());

    /**
     * Only the media type, newAdType, the URL and contentId vary. showTime is fixed at 3, which
     * gives the three-second countdown, and one URL fills both the image field and the video
     * field.
     */
    private static String ad(int mediaType, int newAdType, String url, String contentId) {
        return "{\"mediaType\":" + mediaType + ",\"newAdType\":" + newAdType + ",\"showTime\":3,\"canClick\":true,"
                + "\"contentId\":\"" + contentId + "\",\"redirectUrl\":\"http://127.0.0.1/ad\","
                + "\"highQualityImgUrl\":\"" + url + "\",\"videoUrl\":\"" + url + "\"}";
    }

    /**
     * A null bytes argument writes a real 2x2 PNG so that decoding succeeds. Otherwise the bytes
     * are written as given. try-with-resources closes the stream before the screen reads the file.
     */
    private File media(String type, String name, byte[] bytes) throws Exception {
        File file = new File(app.getExternalFilesDir(type), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (bytes == null) {
                Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write(bytes);
            }
        }
        return file;
    }

    /**
     * Returns an unstarted controller so each test chooses how far to drive the lifecycle: setup
     * for a full start, or create alone for the no-ad cases.
     */
    private static ActivityController<SplashAdvertActivity> start(String adInfo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashAdvertActivity.class);
        return Robolectric.buildActivity(SplashAdvertActivity.class, intent.putExtra("from", "push").putExtra("adInfo", adInfo));
    }

    /** The splash opened the main screen, handing on its extras, and closed. */
    private static void assertLeftToMain(SplashAdvertActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.cytavel.atlas.business.main.MainActivity", next.getComponent().getClassName());
        assertEquals("push", next.getStringExtra("from"));
        assertTrue(activity.isFinishing());
    }

    private static int visibility(SplashAdvertActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void pictureAdCountsDownThenOpensMain() throws Exception {
        media(Environment.DIRECTORY_PICTURES, "p1.jpg", null);
        // With newAdType 3 the ad label is shown; the newAdType 1 test below expects it to be
        // GONE.
        ActivityController<SplashAdvertActivity> controller = start(ad(0, 3, "http://127.0.0.1/p1.jpg", "p1")).setup();
        SplashAdvertActivity activity = controller.get();
        TextView time = activity.findViewById(R.id.ad_time_tv);
        controller.pause().resume(); // away and back at once: still one tick a second

        assertEquals(View.VISIBLE, visibility(activity, R.id.ad_image_view));
        assertEquals(View.VISIBLE, visibility(activity, R.id.ad_skip_llt));
        assertEquals(View.VISIBLE, visibility(activity, R.id.ad_label));
        assertEquals("3", time.getText().toString());
        // Each one-second idle lowers the shown number by one, from 3 to 2 to 1, and the following
        // second leaves for the main screen.
        for (String left : new String[]{"2", "1"}) {
            main.idleFor(Duration.ofSeconds(1));
            assertEquals(left, time.getText().toString());
            assertFalse(activity.isFinishing());
        }
        main.idleFor(Duration.ofSeconds(1));
        assertLeftToMain(activity);
    }

    @Test
    public void clickedAdLeavesOnReturnAndSkipLeavesAtOnce() throws Exception {
        media(Environment.DIRECTORY_PICTURES, "p2.jpg", null);
        ActivityController<SplashAdvertActivity> controller = start(ad(0, 1, "http://127.0.0.1/p2.jpg", "p2")).setup();
        SplashAdvertActivity activity = controller.get();
        // Clicking the image opens the web screen. A channel query is appended to the redirect
        // URL, and a separate channel extra is passed.
        activity.findViewById(R.id.ad_image_view).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/ad?channel=app_kp01", web.getStringExtra("url"));
        assertEquals("kpgg", web.getStringExtra("channel"));
        // While the screen is paused, ten seconds pass with no exit, so the countdown never leaves
        // from under the web screen. The exit happens on return.
        controller.pause();
        main.idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(activity).getNextStartedActivity());
        controller.resume();
        assertLeftToMain(activity);

        SplashAdvertActivity skipped = start(ad(0, 1, "http://127.0.0.1/p2.jpg", "p2")).setup().get();
        // newAdType 1 hides the ad label, but the skip button still works.
        assertEquals(View.GONE, visibility(skipped, R.id.ad_label));
        skipped.findViewById(R.id.ad_skip_llt).performClick();
        assertLeftToMain(skipped);
    }

    @Test
    public void withoutAPlayableAdGoesStraightToMain() throws Exception {
        // Each case fails a different condition: no JSON, broken JSON, an empty URL, a picture,
        // GIF or video whose file was never saved, and an unlisted mediaType 7.
        for (String adInfo : new String[]{null, "{bad", ad(0, 1, "", "p3"), ad(0, 1, "http://127.0.0.1/p3.jpg", "p3"),
                ad(1, 1, "http://127.0.0.1/p3.gif", "p3"), ad(2, 1, "http://127.0.0.1/p3.mp4", "p3"),
                ad(7, 1, "http://127.0.0.1/p3.jpg", "p3")}) {
            // create alone is enough, because the screen decides to leave during create.
            assertLeftToMain(start(adInfo).create().get());
        }
    }

    @Test
    public void gifAdLeavesAfterItsFramesPlayed() throws Exception {
        // a 1x1 gif of two frames, shown 2 s and 3 s
        byte[] frame = {0x21, (byte) 0xF9, 4, 0, (byte) 200, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0};
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        gif.write(new byte[]{'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, -1, -1, -1});
        gif.write(frame);
        frame[4] = 0x2C;
        frame[5] = 1;
        gif.write(frame);
        gif.write(0x3B);
        media(Environment.DIRECTORY_PICTURES, "g1.gif", gif.toByteArray());
        // mediaType 1 takes the GIF path. The loop below uses the skip view's visibility as the
        // sign that the GIF is on screen.
        SplashAdvertActivity activity = start(ad(1, 1, "http://127.0.0.1/g1.gif", "g1")).setup().get();

        // Glide decodes on its own threads; the clock may run a few hundred ms while it shows the gif
        for (int i = 0; i < 250 && visibility(activity, R.id.ad_skip_llt) != View.VISIBLE; i++) {
            Thread.sleep(10);
            main.idleFor(Duration.ofMillis(10));
        }
        // The drawable is Glide's GifDrawable, not a still bitmap, which proves the GIF path ran.
        assertTrue(((ImageView) activity.findViewById(R.id.ad_image_view)).getDrawable() instanceof GifDrawable);
        // The frames run five seconds in total from when the GIF appears. After 4 s the screen is
        // still open, and 1.1 s more takes it past the end.
        main.idleFor(Duration.ofMillis(4000));
        assertFalse(activity.isFinishing());
        main.idleFor(Duration.ofMillis(1100));
        assertLeftToMain(activity);
    }

    @Test
    public void videoAdPlaysMutedResumesWhereItPausedAndLeavesWhenDone() throws Exception {
        // A one-byte file is enough, because both playback and frame grabbing run on shadows.
        String path = media(Environment.DIRECTORY_MOVIES, "v1.mp4", new byte[]{0}).getAbsolutePath();
        Bitmap frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(path, 1, frame); // the shadow answers getFrameAtTime() with time 1
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        ActivityController<SplashAdvertActivity> controller = start(ad(2, 1, "http://127.0.0.1/v1.mp4", "v1")).setup();
        SplashAdvertActivity activity = controller.get();
        VideoView videoView = activity.findViewById(R.id.ad_custom_video_view);
        ShadowVideoView video = shadowOf(videoView);

        // A frame of the video is shown as a still in the image view while the video view starts.
        assertTrue(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ad_image_view)).getDrawable()).getBitmap().sameAs(frame));
        assertEquals(View.VISIBLE, visibility(activity, R.id.ad_custom_video_view));
        assertEquals(View.VISIBLE, visibility(activity, R.id.logo_layout));
        // The logo and the sound switch are checked as visible in the video layout.
        assertEquals(View.VISIBLE, visibility(activity, R.id.img_sound_sw));
        assertEquals("file://" + path, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The ad starts with the system music stream muted. Each click on the sound switch toggles
        // that mute.
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        activity.findViewById(R.id.img_sound_sw).performClick();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        activity.findViewById(R.id.img_sound_sw).performClick();
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));

        // The position is saved on pause and restored on resume. The seek to 0 while paused is
        // undone, giving 1500 again, and playback restarts.
        videoView.seekTo(1500);
        controller.pause();
        videoView.seekTo(0);
        controller.resume();
        assertEquals(1500, videoView.getCurrentPosition());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Completion posts the exit, so a short idle must run before the check.
        video.getOnCompletionListener().onCompletion(null);
        main.idleFor(Duration.ofMillis(100));
        assertLeftToMain(activity);
        controller.destroy();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC)); // the sound is given back

        activity = start(ad(2, 1, "http://127.0.0.1/v1.mp4", "v1")).setup().get();
        // A player error leaves for the main screen at once, with no idle needed.
        shadowOf((VideoView) activity.findViewById(R.id.ad_custom_video_view)).getOnErrorListener().onError(null, 1, 0);
        assertLeftToMain(activity);
    }
}

/*
 * Runs the splash ad. loadAdInfo parses the JSON into an AdInfo, and prepareMedia and
 * showMediaByType pick a picture, GIF or video cached on external storage under the ad's contentId
 * for the view to show. The splash leaves through view.goToMain, either at once when anything is
 * missing or through countdownHandler after a picture countdown, one pass of a GIF or the end of a
 * video. adClicked, set by onAdClick, cancels those timed exits and makes the next onResume leave
 * instead. onPause and onResume save and restore the video position and restart the picture
 * countdown; they and onAdClick read adInfo, so loadAdInfo must run first.
 */
package com.cytavel.advertbundle.business.splash.contract;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.cytavel.advertbundle.business.splash.model.entity.AdInfo;
import com.cytavel.advertbundle.business.view.FullScreenView;
import com.cytavel.advertbundle.business.web.WebActivity;
import com.cytavel.advertbundle.ubt.AdClickResourceUbtLogValues;
import com.cytavel.advertbundle.ubt.AdPageViewUbtLogValues;
import com.cytavel.advertbundle.ubt.AdUbtLogEvents;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter;
import com.cytavel.corebundle.ubt.UbtLogger;
import com.cytavel.environmentbundle.UrlEnvironmentHelper;
import com.cytavel.common.util.FileUtils;
import com.cytavel.common.util.GsonUtils;
import com.cytavel.common.log.Logger;

import java.io.File;
import java.io.IOException;

public class SplashPresenter extends AbstractPresenter implements SplashContract {

    /**
     * COUNTDOWN is a one-second tick; REMOVE (GIF played through) and COMPLETION (video ended)
     * both fall to the else branch in handleMessage and leave at once.
     */
    private static final int COUNTDOWN = 1000;

    private static final int REMOVE = 1001;

    private static final int COMPLETION = 1002;


    private SplashView view;

    /**
     * Built without a Looper, so it binds to the thread that constructs the presenter; every timed
     * exit passes through here and is dropped once adClicked is set.
     */
    private Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == COUNTDOWN) {
                // For showTime 3, showAd shows "3" and the ticks show 2, 1, so the exit fires
                // 3 seconds after the start.
                if (--countdownSeconds > 0) {
                    view.setCountdownText(Integer.toString(countdownSeconds));
                    countdownHandler.sendEmptyMessageDelayed(COUNTDOWN, 1000);
                } else {
                    if (!adClicked) {
                        view.goToMain();
                    }
                }
            } else {
                if (!adClicked) {
                    view.goToMain();
                }
            }
            // Returning false lets the Handler's own handleMessage run as well, which this Handler
            // does not override.
            return false;
        }
    });


    /**
     * Seconds still to show for a picture ad, set by showPicture and lowered by each tick.
     */
    private int countdownSeconds;

    /**
     * Holds the video playback position saved in onPause and passed to playVideoFrom; showPicture
     * also takes it, when non-zero, as the starting count instead of showTime.
     */
    private int savedCountdown;

    /**
     * Once set, it stops every timed exit, and the next onResume leaves instead.
     */
    private boolean adClicked;

    private AdInfo adInfo;

    /**
     * Set only by showVideo; onResume reads it only for video ads.
     */
    private File videoFile;

    public SplashPresenter(Context context, SplashView view) {
        super(context, view);
        this.view = view;
    }


    /**
     * Marks the ad visible, applies the cooperate style for newAdType 3 and logs the page-view and
     * loading-success events on each call; a positive argument also shows countdownSeconds (not
     * the argument) and starts the tick chain, while 0, used by GIF and video, starts none.
     */
    private void showAd(int showTime) {

        if (showTime > 0) {
            view.setCountdownText(Integer.toString(countdownSeconds));
            // One tick chain at a time: a resume restarts the one already running.
            countdownHandler.removeMessages(COUNTDOWN);
            countdownHandler.sendEmptyMessageDelayed(COUNTDOWN, 1000);
        }
        view.setAdVisible(true);
        view.setCooperateStyle(adInfo.getNewAdType() == AdInfo.AD_TYPE_COOPERATE_PART);
        UbtLogger.onEvent(context, AdPageViewUbtLogValues.PV_SPLASH_ADVERT.addFlag(adInfo.getContentId(), adInfo.getContentName()));
        UbtLogger.onEvent(context, AdUbtLogEvents.PV_ADVERT_LOADING_SUCCESS);

    }

    /**
     * Returns a representative frame of the local video, or null when setDataSource rejects the
     * path, in which case the caller shows no frame; the retriever is released on every path.
     */
    private Bitmap extractVideoFrame(String path) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Logger.error("get bitmap err", e);
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
        return bitmap;
    }

    @Override
    @UiThread
    public void onAdClick() {
        // Needs adInfo loaded. adClicked is set before the web page opens, so a pending tick, GIF
        // or video exit cannot leave for main underneath it.
        if (adInfo.isCanClick()) {
            adClicked = true;
            WebActivity.startWithChannel(context, UrlEnvironmentHelper.appendChannel(adInfo.getRedirectUrl(), "app_kp01"), "kpgg");
            UbtLogger.onEvent(context, AdClickResourceUbtLogValues.CLICK_SPLASH_ADVERT_EVENT.addContentMsg(adInfo.getContentId(), adInfo.getContentName()));
        }
    }

    @Override
    public void loadAdInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            view.goToMain();
            return;
        }
        adInfo = GsonUtils.fromJson(json, AdInfo.class);
        if (null == adInfo) {
            view.goToMain();
        } else {
            UbtLogger.onEvent(context, AdUbtLogEvents.PV_ADVERT_LOADING);
            prepareMedia();
        }
    }

    private void prepareMedia() {
        // Only checks that the remote address is set: video ads need videoUrl, every other type
        // the high-quality image URL; the media itself is then read from local files named by
        // contentId.
        final String url = adInfo.getMediaType() == AdInfo.AD_CONTENT_TYPE_VIDEO ? adInfo.getVideoUrl() : adInfo.getHighQualityImgUrl();
        if (TextUtils.isEmpty(url)) {
            view.goToMain();
        } else {
            showMediaByType();
        }
    }

    private void showMediaByType() {
        switch (adInfo.getMediaType()){
            case AdInfo.AD_CONTENT_TYPE_GIF:
                showGif();
                break;
            case AdInfo.AD_CONTENT_TYPE_PIC:
                showPicture();
                break;
            case AdInfo.AD_CONTENT_TYPE_VIDEO:
                showVideo();
                break;
            // Any other mediaType has nothing to show, so the splash is left at once.
            default:
                view.goToMain();
                break;
        }
    }

    private void showVideo() {
        final String contentId = adInfo.getContentId();
        // The cached video is expected at the external Movies directory as contentId plus ".mp4",
        // e.g. id 42 gives 42.mp4; with no such file the splash is left.
        videoFile = new File(FileUtils.getExternalFilesPath(context, Environment.DIRECTORY_MOVIES), contentId + ".mp4");
        if (videoFile.exists()) {
            final Bitmap firstFrame = extractVideoFrame(videoFile.getAbsolutePath());
            if (firstFrame != null) {
                // The first frame, when it can be read, fills the screen while the player starts.
                view.showVideoFrame(firstFrame);
            }
            // Visible and logged, but no countdown: the end of the video drives the exit.
            showAd(0);
            view.showVideoView();
            view.setFullScreen(true);
            view.playVideo(Uri.fromFile(videoFile), new FullScreenView.VideoCompletionListener() {
                @Override
                public void onCompletion() {
                    // The exit comes 100 ms after playback ends and goes through the handler, so a
                    // click or onDestroy can still cancel it.
                    countdownHandler.sendEmptyMessageDelayed(COMPLETION, 100);
                }
            });
        } else {
            view.goToMain();
        }
    }

    private void showGif() {
        final String contentId = adInfo.getContentId();
        File gifFile = new File(FileUtils.getExternalFilesPath(context, Environment.DIRECTORY_PICTURES), contentId + ".gif");
        if (gifFile.exists()) {
            view.showGif(gifFile, new RequestListener<File, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                    // A failed load leaves at once; returning false keeps Glide's own failure
                    // handling.
                    view.goToMain();
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    showAd(0);
                    com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable = (com.bumptech.glide.load.resource.gif.GifDrawable) resource;
                    com.bumptech.glide.gifdecoder.GifDecoder gifDecoder = gifDrawable.getDecoder();
                    // leave the splash once every frame of the gif has been shown
                    int totalDuration = 0;
                    for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
                        totalDuration += gifDecoder.getDelay(i);
                    }
                    // Frame delays are summed in milliseconds, e.g. 20 frames of 50 ms give 1000
                    // ms, so the exit fires after one pass of the animation.
                    countdownHandler.sendEmptyMessageDelayed(REMOVE, totalDuration);
                    // Returning false lets Glide still put the drawable into its target.
                    return false;
                }
            });
        } else {
            view.goToMain();
        }
    }

    private void showPicture() {
        // Starts from the saved value when it is non-zero, else from showTime; the countdown
        // itself is only started in onResume through showAd.
        countdownSeconds = savedCountdown == 0 ? adInfo.getShowTime() : savedCountdown;
        String contentId = adInfo.getContentId();
        // The cached picture is contentId plus ".jpg" in the external Pictures directory, beside
        // the ".gif" files.
        File contentFile = new File(FileUtils.getExternalFilesPath(context, Environment.DIRECTORY_PICTURES), contentId + ".jpg");
        if (contentFile.exists()) {
            view.showImage(contentFile);
        } else {
            view.goToMain();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the clicked ad's web page ends the splash.
        if (adClicked) {
            view.goToMain();
            return;
        }
        // Third-party ads are skipped. For pictures, showAd removes the pending tick and posts a
        // fresh one a second later, showing the current count again; ticks are not stopped in
        // onPause, so seconds spent paused still count.
        if (adInfo.getNewAdType() != AdInfo.AD_TYPE_THIRD_PART) {
            if (adInfo.getMediaType() == AdInfo.AD_CONTENT_TYPE_PIC) {
                showAd(countdownSeconds);
            } else if (adInfo.getMediaType() == AdInfo.AD_CONTENT_TYPE_VIDEO) {
                if (videoFile.exists()) {
                    // The video resumes from the position stored by onPause.
                    view.playVideoFrom(savedCountdown);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adInfo.getNewAdType() != AdInfo.AD_TYPE_THIRD_PART && adInfo.getMediaType() == AdInfo.AD_CONTENT_TYPE_VIDEO) {
            // Only video ads store anything here; picture and GIF ads save nothing on pause.
            savedCountdown = view.getVideoPosition();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending tick and exit before the view is nulled, since handleMessage calls
        // the view without a null check.
        countdownHandler.removeCallbacksAndMessages(null);
        view = null;
    }
}

/*
 * Pairs the splash screen's presenter with the view it drives: the presenter takes the ad JSON and
 * clicks, and calls back into the view to show a picture, GIF or video, update the countdown text
 * and leave for the main screen.
 */
package com.cytavel.advertbundle.business.splash.contract;

import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.cytavel.advertbundle.business.view.FullScreenView;
import com.cytavel.bundlelibrary.business.presenter.base.Presenter;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;

import java.io.File;

public interface SplashContract extends Presenter {

    interface SplashView extends LoadingView{

        void playVideoFrom(int position);

        void showVideoFrame(Bitmap firstFrame);

        void playVideo(Uri uri, FullScreenView.VideoCompletionListener videoCompletionListener);

        void showImage(File contentFile);

        /**
         * The listener tells the presenter when the GIF has loaded, so it can time its exit, or
         * has failed, so it can leave at once.
         */
        void showGif(File gifFile, RequestListener<File, GlideDrawable> listener);

        void setCountdownText(String text);

        void setAdVisible(boolean visible);

        void showVideoView();

        void setCooperateStyle(boolean isCooperate);

        void goToMain();

        /**
         * Read when a video ad pauses and handed back through playVideoFrom on resume.
         */
        int getVideoPosition();

        void setFullScreen(boolean fullScreen);
    }

    /**
     * Empty JSON, or JSON that parses to nothing, sends the view straight to goToMain.
     */
    void loadAdInfo(String json);

    void onAdClick();

}

/*
 * Shows a splash advert as an image, GIF or video, then opens the main activity. init binds the
 * views, creates a SplashPresenter and hands it the "adInfo" intent extra. The presenter then
 * drives the screen through the SplashContract.SplashView methods here, choosing the media,
 * countdown text, skip button and label. Advert clicks go back to the presenter. Skipping, a video
 * error and the presenter's own call all leave through goToMain. A sound switch mutes or unmutes
 * the music stream, and the soundOn flag also decides whether volume keys are consumed.
 */
package com.cytavel.advertbundle.business.splash;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.splash.contract.SplashContract;
import com.cytavel.advertbundle.business.splash.contract.SplashPresenter;
import com.cytavel.advertbundle.business.view.FullScreenView;
import com.cytavel.bundlelibrary.business.activity.BaseActivity;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.common.utils.DisplayHelper;

import java.io.File;

public class SplashAdvertActivity extends BaseActivity implements SplashContract.SplashView {

    /**
     * These fields are filled by ButterKnife.bind in init through SplashAdvertActivity_ViewBinding
     * and set back to null by its unbind, so they hold views only between those two points.
     */
    @BindView(R.id.ad_layout)
    RelativeLayout adLayout;
    @BindView(R.id.ad_image_view)
    ImageView adImageView;
    @BindView(R.id.ad_custom_video_view)
    FullScreenView adVideoView;
    @BindView(R.id.img_sound_sw)
    ImageView imgSoundSw;
    @BindView(R.id.logo_layout)
    RelativeLayout logoLayout;
    @BindView(R.id.ad_label)
    TextView labelTextView;
    @BindView(R.id.ad_time_tv)
    TextView timeTxtView;
    @BindView(R.id.ad_skip_llt)
    LinearLayout adSkipLayout;

    private SplashContract presenter;
    private AudioManager audioManager;
    /**
     * soundOn starts false and tracks whether the user has switched sound on.
     */
    private boolean soundOn;

    /**
     * The current flag is passed as the mute state before it is flipped. With soundOn true the
     * stream is muted and the flag becomes false. From the initial false, the first tap unmutes
     * and sets the flag to true.
     */
    private void toggleSound() {
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, soundOn);
        soundOn = !soundOn;
    }

    @Override
    public int getVideoPosition() {
        return adVideoView.getCurrentPosition();
    }

    @Override
    public void playVideoFrom(final int position) {
        adVideoView.playVideoStart(position);
    }

    @Override
    public void showVideoFrame(Bitmap frame) {
        adImageView.setVisibility(View.VISIBLE);
        adImageView.setImageBitmap(frame);
    }

    @Override
    public void playVideo(Uri videoPath, FullScreenView.VideoCompletionListener completionListener) {
        // The image view stays visible until the video reports it is prepared, so a frame from
        // showVideoFrame covers the wait.
        adVideoView.setVisibility(View.VISIBLE);
        adVideoView.initVideo(videoPath);
        adVideoView.setPreparedListener(new FullScreenView.VideoPreparedListener() {
            @Override
            public void onPrepared() {
                adImageView.setVisibility(View.GONE);
            }
        });
        adVideoView.setErrorListener(new FullScreenView.VideoErrorListener() {
            @Override
            public void onError() {
                goToMain();
            }
        });
        adVideoView.setCompletionListener(completionListener);
        // During video, clicks anywhere on the advert layout also reach the presenter, in addition
        // to the image view listener set in init.
        adLayout.setOnClickListener(new NoDoubleClickListener() {
            public void onNoDoubleClick(View v) {
                presenter.onAdClick();
            }
        });
    }

    @Override
    public void showImage(File file) {
        adImageView.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(file)
                .fitCenter()
                .crossFade()
                .into(adImageView);
    }

    @Override
    public void showGif(File file, RequestListener<File, GlideDrawable> listener) {
        adImageView.setVisibility(View.VISIBLE);
        // In this Glide API the second argument is the maximum loop count, so the GIF plays once.
        // The listener lets the caller react when loading succeeds or fails.
        Glide.with(this)
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(listener)
                .into(new GlideDrawableImageViewTarget(adImageView, 1));
    }

    @Override
    public void setCountdownText(String txt) {
        // Null or empty text leaves the view unchanged, including its current visibility.
        if (!TextUtils.isEmpty(txt)){
            timeTxtView.setVisibility(View.VISIBLE);
            timeTxtView.invalidate();
            timeTxtView.setText(txt);
        }
    }

    @Override
    public void setAdVisible(boolean visible) {
        adSkipLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showVideoView() {
        // The cast holds only while logoLayout sits inside a RelativeLayout. Any other parent type
        // makes it throw ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logoLayout.getLayoutParams();
        params.width = DisplayHelper.getScreenWidth(this);
        // The logo area gets the height left after a width × 1.5 block. For example, a 1080×1920
        // screen gives 1920 − 1620 = 300. Multiplying before dividing keeps odd widths exact. A
        // screen shorter than 1.5 × its width leaves no room, so the height is 0.
        params.height = Math.max(0, DisplayHelper.getScreenHeight(this) - (params.width * 3 / 2));
        logoLayout.setLayoutParams(params);
        logoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setCooperateStyle(boolean isCooperate) {
        labelTextView.setVisibility(isCooperate ? View.VISIBLE : View.GONE);
    }

    @Override
    public void goToMain() {
        Intent i = new Intent();
        // The target is named by a string, so renaming that class is not caught at compile time.
        i.setClassName(this, "com.cytavel.atlas.business.main.MainActivity");
        // Copies the launch intent's extras, including adInfo, onto the main activity's intent.
        i.putExtras(getIntent());
        startActivity(i);
        // Finishing removes the splash from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        // Full screen only changes whether the sound switch is visible.
        imgSoundSw.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
    }

    protected int getContentView() {
        return R.layout.ad_activity_splash;
    }

    @Override
    protected void init() {
        super.init();
        // Binding runs first so the view fields are set before the presenter is created and
        // receives the ad info.
        setUnbinder(ButterKnife.bind(this));
        presenter = new SplashPresenter(this, this);
        setPresenter(presenter);
        presenter.loadAdInfo(getIntent().getStringExtra("adInfo"));
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        imgSoundSw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is set to the state the sound is about to enter, and then toggleSound
                // applies it.
                if (soundOn) {
                    imgSoundSw.setImageResource(R.drawable.splash_icon_sound_close);
                    toggleSound();
                } else {
                    imgSoundSw.setImageResource(R.drawable.splash_icon_sound_open);
                    toggleSound();
                }
            }
        });
        adSkipLayout.setOnClickListener(new NoDoubleClickListener() {
            public void onNoDoubleClick(View v) {
                goToMain();
            }
        });
        adImageView.setOnClickListener(new NoDoubleClickListener() {
            public void onNoDoubleClick(View v) {
                presenter.onAdClick();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) presenter = null;
        // A video muted the music stream, whether or not the user turned the sound on.
        if (adVideoView != null && adVideoView.getVisibility() == View.VISIBLE) {
            adVideoView.onStopVideo();
        }
        super.onDestroy();
    }

    // Volume keys are consumed while soundOn is false
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys, and volume keys while soundOn is true, fall through to the default
        // handling.
        return !soundOn && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Same rule as onKeyDown, so the long press of a consumed volume key is also consumed.
        return !soundOn&&(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) || super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same rule again, so the release of a consumed volume key does not reach the default
        // handling either.
        return !soundOn&&(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Lets Glide trim its memory caches along with the system request.
        Glide.with(this).onLowMemory();
    }
}

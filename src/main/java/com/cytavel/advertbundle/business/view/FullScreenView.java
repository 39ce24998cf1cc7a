/*
 * A VideoView that plays a muted, non-looping video filling its measured space, and passes three
 * events to optional listener interfaces: first frame rendered, error and completion. Every
 * constructor calls init, which installs the MediaPlayer callbacks that forward these events.
 * initVideo sets the source and mutes the shared music stream. onStopVideo stops playback and
 * unmutes it, so the two are meant to be called as a pair. playVideoStart resumes from a saved
 * position or starts from the beginning.
 */
package com.cytavel.advertbundle.business.view;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 全屏的视频播放控制器
 */
public class FullScreenView extends VideoView {

    /**
     * 视频的宽
     */
    private int mVideoWidth;

    /**
     * 视频的高
     */
    private int mVideoHeight;

    /**
     * 视频播放准备的Listener
     */
    private VideoPreparedListener preparedListener;

    /**
     * 视频播放错误的Listener
     */
    private VideoErrorListener errorListener;

    /**
     * 视频播放完成的Listener
     */
    private VideoCompletionListener completionListener;

    /**
     * Each constructor calls init, so the callbacks are installed however the view is created.
     */
    public FullScreenView(Context context) {
        super(context);
        init(context);
    }

    public FullScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FullScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Turning looping off lets playback end, so the completion callback fires once at
                // the end.
                mediaPlayer.setLooping(false);
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                        // This info code fires when the first frame is actually displayed, so the
                        // client's onPrepared means "video visible", not merely "player prepared".
                        // Other info codes return false, leaving them unhandled.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            /** 画面开始渲染时去掉背景 **/
                            FullScreenView.this.setBackgroundColor(Color.TRANSPARENT);
                            if (preparedListener != null) {
                                preparedListener.onPrepared();
                            }
                            return true;
                        }
                        return false;
                    }
                });
            }
        });

        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                if (errorListener != null) {
                    errorListener.onError();
                }
                // Returning true marks the error as handled, which keeps VideoView from showing
                // its own error dialog.
                return true;
            }
        });
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            }
        });
    }

    private void setMuteEnabled() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Mutes the whole STREAM_MUSIC stream, not just this player. Other audio on that stream is
        // silenced too, until onStopVideo gives the stream back.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }

    /**
     * A null Uri is rejected before anything changes. Each call mutes the stream again, and only
     * onStopVideo undoes it.
     */
    public void initVideo(Uri path) {
        if (path == null) {
            throw new IllegalArgumentException("Uri can not be null");
        }
        setVideoURI(path);
        setMuteEnabled();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /** 调整视频的尺寸 **/
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * 暂停播放视频
     */
    public void onPauseVideo() {
        // Pausing leaves the music stream muted.
        pause();
    }

    /**
     * 停止播放视频
     */
    public void onStopVideo() {
        // Playback is stopped first, then the stream muted in initVideo is unmuted.
        stopPlayback();
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    /**
     * A position of 0 starts from the beginning without seeking; e.g. 3000 seeks to 3 s before
     * starting, which resumes after onPauseVideo.
     */
    public void playVideoStart(int currentPosition) {
        if (currentPosition != 0) {
            seekTo(currentPosition);
        }
        start();
    }

    /**
     * 监听视频播放完成
     */
    public interface VideoCompletionListener {
        void onCompletion();
    }

    public interface VideoErrorListener {
        void onError();
    }

    public interface VideoPreparedListener {
        /**
         * Called on the first rendered frame, after the placeholder background has been cleared.
         */
        void onPrepared();
    }

    /**
     * The callbacks read these fields when each event happens, so a listener set or replaced later
     * still takes effect, and null disables that event.
     */
    public void setPreparedListener(VideoPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setErrorListener(VideoErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setCompletionListener(VideoCompletionListener completionListener) {
        this.completionListener = completionListener;
    }
}

/*
 * Starts and stops animations on Android views: frame animations set as a view background, tween
 * animations loaded from resources with an optional end callback, and a delayed check that repeats
 * on a Handler while a condition holds. playFramesThen combines these: it starts a frame
 * animation, sums its frame durations into one cycle length and passes that to repeatWhile, so the
 * condition is checked once per cycle.
 */
package com.cytavel.advertbundle.business.giftbag.open.controller;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.annotation.AnimRes;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * 文件描述：动画助手
 */

public class AnimationHelper {

  /**
   * 清除动画
   */
  public static void clearAnimation(View view) {
    view.clearAnimation();
  }

  /**
   * Resource id 0 removes the background, which also drops any frame animation that
   * startFrameAnimation or playFramesThen set there.
   */
  public static void clearBackground(ImageView iv) {
    iv.setBackgroundResource(0);
  }

  /**
   * 播放帧动画
   *
   * @param view 要播放帧动画的控件
   * @param frameAnimResId 帧动画资源id
   */
  public static void startFrameAnimation(View view, @DrawableRes int frameAnimResId) {
    view.setBackgroundResource(frameAnimResId);
    // The cast holds only when the resource is an animation-list drawable; any other background
    // type throws ClassCastException.
    AnimationDrawable animationDrawable = (AnimationDrawable) view.getBackground();
    animationDrawable.start();
  }

  /**
   * 播放动画
   *
   * @param view view
   * @param resId 动画资源id
   * @param callback 动画结束回调，不需要时传null
   */
  public static void startAnimation(View view, @AnimRes int resId, final AnimationEndCallback callback) {
    Animation animation = AnimationUtils.loadAnimation(view.getContext(), resId);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        if (null != callback) {
          callback.onEnd(animation);
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    view.startAnimation(animation);
  }

  /**
   * 播放view的背景帧动画，一轮帧时长后检查condition，满足时每隔同样时长再次检查
   *
   * @param view 背景为帧动画的view
   * @param frameResId 帧动画资源id
   * @param condition 是否继续检查的条件
   */
  public static void playFramesThen(View view, @DrawableRes int frameResId, RepeatCondition condition) {
    view.setBackgroundResource(frameResId);
    AnimationDrawable animationDrawable = (AnimationDrawable) view.getBackground();
    animationDrawable.start();
    int frameCount = animationDrawable.getNumberOfFrames();
    long duration = 0L;
    // The cycle length is the sum of the frame durations, so 10 frames of 80 ms give one check
    // every 800 ms.
    for (int i = 0; i < frameCount; i++) {
      duration += animationDrawable.getDuration(i);
    }

    // new Handler() uses the calling thread's Looper, so this must be called on a thread that has
    // one, such as the main thread.
    repeatWhile(new Handler(), duration, condition);
  }


  /**
   * duration毫秒后执行，当condition满足时重复
   *
   * @param handler 使用的handler
   * @param duration 延迟时长（毫秒）
   * @param condition 是否重复执行的条件
   */
  public static void repeatWhile(final Handler handler, final long duration, final RepeatCondition condition) {

    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        // The Runnable posts itself again only while check returns true. No reference to it is
        // kept, so only condition can end the chain.
        if (condition.check()) {
          repeatWhile(handler, duration, condition);
        }
      }
    }, duration);

  }

  public interface AnimationEndCallback {
    void onEnd(Animation animation);
  }

  public interface RepeatCondition {
    boolean check();
  }

}

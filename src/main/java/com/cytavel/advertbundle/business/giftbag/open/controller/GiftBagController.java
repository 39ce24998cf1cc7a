/*
 * Drives a gift-bag open screen built from layout ad_activity_gift_bag_new, using frame animations
 * on one bag image. playLoading starts a jumping frame loop that is checked once per cycle.
 * showImageThen only records an open request and its callback; the next check consumes them, plays
 * the open frames and posts the callback 800 ms later. dismiss returns the screen to idle.
 * setImageResource plays a translate tween and then a rotate tween. getView must run before
 * bindViews, which fills the annotated fields.
 */
package com.cytavel.advertbundle.business.giftbag.open.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.R2;
import com.cytavel.advertbundle.business.giftbag.open.controller.view.GiftBagOpenView;
import com.cytavel.advertbundle.ubt.AdClickBtnUbtLogValues;
import com.cytavel.corebundle.ubt.UbtLogger;

/**
 * 文件描述：活动开礼包View控制器
 */

public class GiftBagController implements GiftBagOpenView {

  private View rootView;
  private final LayoutInflater inflater;
  private Context context;
  private Handler handler;
  private String activityId;

  @BindView(R2.id.gift_bag_title)
  TextView mGiftBagTitle;
  @BindView(R2.id.gift_bag_msg)
  TextView mGiftBagMsg;
  @BindView(R2.id.gift_bag_img)
  ImageView mGiftBagImg;
  @BindView(R2.id.gift_bag_close)
  ImageView mGiftBagClose;

  private View.OnClickListener clickListener;

  private Unbinder unbinder;

  /**
   * Set by showImageThen and read by the jump-loop check started in playLoading. The open
   * animation starts on the next check after this becomes true, not at once.
   */
  private boolean openRequested;
  /**
   * Callback from the latest showImageThen, run after the open frames. release also removes it
   * from handler.
   */
  private Runnable pendingOpenCallback;

  public GiftBagController(Context context) {
    // activityId stays null here, so the close event passes null to setAddition.
    this(context, null);
  }

  public GiftBagController(Context context, String activityId) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    handler = new Handler(Looper.getMainLooper());
    this.activityId = activityId;
  }

  @Override
  public View getView() {
    rootView = inflater.inflate(R.layout.ad_activity_gift_bag_new, null, false);
    return rootView;
  }

  @Override
  public void setImageResource(@DrawableRes int resId) {
    // A disabled view ignores taps. The inner callback re-enables it only after the translate
    // tween and then the rotate tween have both ended.
    mGiftBagImg.setEnabled(false);
    AnimationHelper.startAnimation(mGiftBagImg, R.anim.anim_gift_open_translate, new AnimationHelper.AnimationEndCallback() {
      @Override
      public void onEnd(Animation animation) {
        AnimationHelper.startAnimation(mGiftBagImg, R.anim.anim_gift_open_rotate, new AnimationHelper.AnimationEndCallback() {
          @Override
          public void onEnd(Animation animation) {
            mGiftBagImg.setEnabled(true);
          }
        });

      }
    });
  }

  @Override
  public void showImageThen(@DrawableRes int resId, Runnable afterImageShown) {
    // resId is unused, because the opened look comes from the open frame animation.
    openRequested = true;
    pendingOpenCallback = afterImageShown;
  }

  @Override
  public void setOpenClickListener(View.OnClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public void setMessage(String message) {
    mGiftBagTitle.setText(message);
  }

  @Override
  public void setMessageResource(int messageRes) {
    //不设置
  }

  @Override
  public void showError(String error) {
    mGiftBagMsg.setText(error);
  }

  /**
   * Does nothing here; the enabled state is set by playLoading, setImageResource and dismiss.
   */
  @Override
  public void setButtonEnabled(boolean enabled) {
  }

  @Override
  public void bindViews() {
    unbinder = ButterKnife.bind(this, rootView);
  }

  /**
   * Called only from the playLoading check, which passes pendingOpenCallback.
   */
  private void runOpenAnimation(Runnable afterOpenAnimation) {
    mGiftBagTitle.setVisibility(View.GONE);
    mGiftBagMsg.setVisibility(View.GONE);
    // The texts and close button are GONE during the open frames. dismiss restores them.
    mGiftBagClose.setVisibility(View.GONE);

    // Drops the jump animation before the open frames replace it as background.
    AnimationHelper.clearBackground(mGiftBagImg);
    AnimationHelper.startFrameAnimation(mGiftBagImg, R.drawable.anim_gift_open_frame_open);

    // The callback runs 800 ms after the open frames start, whatever their real length, on the
    // main-thread handler.
    handler.postDelayed(afterOpenAnimation, 800);
  }

  @Override
  public void playLoading() {
    // Taps stay off for the whole loading loop, until dismiss re-enables them.
    mGiftBagImg.setEnabled(false);
    // Resource 0 clears the foreground image so that the frame animation in the background shows.
    mGiftBagImg.setImageResource(0);
    // The checks run on a Handler that playFramesThen creates, not the field handler. The loop
    // ends only when check returns false.
    AnimationHelper.playFramesThen(mGiftBagImg, R.drawable.anim_gift_open_frame_jump, new AnimationHelper.RepeatCondition() {
      @Override
      public boolean check() {
        if (openRequested) {
          // A loop left over from a failed try may also be checking: only one may open the bag.
          openRequested = false;
          runOpenAnimation(pendingOpenCallback);
          return false;
        }

        // With no open request, the loop keeps checking every cycle.
        return true;
      }
    });
  }

  @Override
  public void dismiss() {
    // Clearing the request lets a later playLoading loop again until the next showImageThen.
    openRequested = false;

    AnimationHelper.clearBackground(mGiftBagImg);
    mGiftBagTitle.setVisibility(View.VISIBLE);
    mGiftBagMsg.setVisibility(View.VISIBLE);
    mGiftBagClose.setVisibility(View.VISIBLE);

    // Puts the idle bag image back in place of the empty one set by playLoading, then allows taps
    // again.
    mGiftBagImg.setImageResource(R.drawable.giftloading00001);
    mGiftBagImg.setEnabled(true);
  }

  @Override
  public void release() {
    AnimationHelper.clearBackground(mGiftBagImg);
    AnimationHelper.clearAnimation(mGiftBagImg);
    // The pending callback is removed first, since the handler reference is dropped below.
    if (null != pendingOpenCallback) {
      handler.removeCallbacks(pendingOpenCallback);
    }

    if (null != handler) {
      handler = null;
    }
  }

  @OnClick(R2.id.gift_bag_close)
  public void onGiftCloseClick() {
    UbtLogger.onEvent(context , AdClickBtnUbtLogValues.CLICK_GIFT_BAG_CLOSE.setAddition("活动id",activityId));
    if (context instanceof Activity) {
      ((Activity) context).finish();
    }
  }

  @OnClick(R2.id.gift_bag_img)
  public void onGiftOpenClick() {
    if (null != clickListener) {
      clickListener.onClick(mGiftBagImg);
    }
  }

}

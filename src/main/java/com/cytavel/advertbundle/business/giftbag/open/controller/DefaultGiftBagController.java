/*
 * Drives a gift-bag open screen built from layout ad_activity_gift_bag for callers of
 * GiftBagOpenView. getView must run before bindViews, which fills the annotated view fields. The
 * other methods change visibility, text and tween animations on those fields. Taps on the bag
 * image go to the listener from setOpenClickListener. The close button logs an event carrying the
 * activity id and finishes the hosting Activity when the context is one.
 */
package com.cytavel.advertbundle.business.giftbag.open.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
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

public class DefaultGiftBagController implements GiftBagOpenView {

  /**
   * Set by getView and used by bindViews to bind the annotated fields. Every view field stays
   * null until getView and then bindViews have both run.
   */
  private View rootView;
  /**
   * Built from the constructor's context and used by getView.
   */
  private final LayoutInflater inflater;
  private Context context;
  private Handler handler;
  private String activityId;

  @BindView(R2.id.gift_bag_close)
  ImageView mCloseIv;
  @BindView(R2.id.gift_bag_title)
  TextView mGiftBagTitle;
  @BindView(R2.id.gift_bag_msg)
  TextView mGiftBagMsg;
  @BindView(R2.id.gift_bag_img)
  ImageView mGiftBagIv;
  @BindView(R2.id.gift_bag_open)
  ImageView mGiftBagOpenIv;

  private View.OnClickListener clickListener;

  private Unbinder unbinder;

  public DefaultGiftBagController(Context context) {
    // activityId stays null here, so the close event passes null to setAddition.
    this(context, null);
  }

  public DefaultGiftBagController(Context context, String activityId) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    // The handler uses the main Looper, so the callback posted by showImageThen runs on the UI
    // thread whatever thread makes the call.
    handler = new Handler(Looper.getMainLooper());
    this.activityId = activityId;
  }

  @Override
  public View getView() {
    rootView = inflater.inflate(R.layout.ad_activity_gift_bag, null, false);
    return rootView;
  }

  @Override
  public void setImageResource(@DrawableRes int resId) {
    mGiftBagIv.setImageResource(resId);
  }

  @Override
  public void showImageThen(@DrawableRes int resId, Runnable afterImageShown) {
    // Stops the tween from playLoading, swaps the bag for the opened image in the second ImageView
    // and hides close with INVISIBLE, which keeps its layout space. afterImageShown runs 500 ms
    // later on the main thread.
    AnimationHelper.clearAnimation(mGiftBagIv);
    mGiftBagIv.setVisibility(View.GONE);
    mGiftBagOpenIv.setImageResource(resId);
    mGiftBagOpenIv.setVisibility(View.VISIBLE);
    mCloseIv.setVisibility(View.INVISIBLE);
    handler.postDelayed(afterImageShown, 500);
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

  @Override
  public void setButtonEnabled(boolean enabled) {
    // When disabled, close becomes INVISIBLE and keeps its space, but the bag becomes GONE and
    // gives its space up. When enabled, both are shown.
    mCloseIv.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    mGiftBagIv.setVisibility(enabled ? View.VISIBLE : View.GONE);
  }

  @Override
  public void bindViews() {
    unbinder = ButterKnife.bind(this, rootView);
  }

  @Override
  public void playLoading() {
    mGiftBagTitle.setVisibility(View.INVISIBLE);
    mGiftBagMsg.setVisibility(View.INVISIBLE);
    AnimationHelper.clearAnimation(mGiftBagIv);
    // Clearing first means a repeated playLoading restarts the open tween from its beginning. No
    // end callback is needed.
    AnimationHelper.startAnimation(mGiftBagIv, R.anim.ad_anim_gift_open, null);
  }

  @Override
  public void dismiss() {
    // Undoes playLoading and showImageThen: the texts come back and the opened image is removed.
    // Bag visibility is left to setButtonEnabled.
    AnimationHelper.clearAnimation(mGiftBagIv);
    mGiftBagOpenIv.setVisibility(View.GONE);
    mGiftBagTitle.setVisibility(View.VISIBLE);
    mGiftBagMsg.setVisibility(View.VISIBLE);
  }

  @Override
  public void release() {
    AnimationHelper.clearBackground(mGiftBagIv);
    AnimationHelper.clearAnimation(mGiftBagIv);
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
      // The listener always receives the bag image as the clicked view.
      clickListener.onClick(mGiftBagIv);
    }
  }

}

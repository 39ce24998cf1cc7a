/*
 * Drives a game screen where items rain down, built from layout ad_activity_gift_red_rain, for
 * callers of GiftBagOpenView. playLoading shows a non-cancelable dialog, and showImageThen closes
 * it before posting the caller's callback. setMessageResource schedules the game start on a
 * MeteorShowerSurface. setMessage sizes the title and installs a game listener whose postGame
 * forwards a click on the root view to the listener from setOpenClickListener. getView must run
 * before bindViews, and bindViews before setMessage and the delayed start. release unbinds the
 * views and clears every pending post.
 */
package com.cytavel.advertbundle.business.giftbag.open.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.R2;
import com.cytavel.advertbundle.business.giftbag.open.controller.view.GiftBagOpenView;
import com.cytavel.advertbundle.business.view.meteorshower.MeteorShowerSurface;
import com.cytavel.common.utils.DisplayHelper;

/**
 * 红包雨View控制器
 */
public class RedRainController implements GiftBagOpenView {

  private View rootView;
  private Context context;

  @BindView(R2.id.red_rain_img_title)
  ImageView redRainImgTitle;
  @BindView(R2.id.red_rain_surface)
  MeteorShowerSurface redRainSurface;

  private View.OnClickListener clickListener;

  private Unbinder unbinder;
  /**
   * Used by getView for the screen and by playLoading for the dialog content.
   */
  private LayoutInflater inflater;
  private Handler handler;
  /**
   * Built on the first playLoading and then reused, so a later playLoading shows the same dialog
   * again.
   */
  private Dialog loadingDialog;

  /**
   * activityId is not stored.
   */
  public RedRainController(Context context, String activityId) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    handler = new Handler(Looper.getMainLooper());
  }

  @Override
  public View getView() {
    rootView = inflater.inflate(R.layout.ad_activity_gift_red_rain, null, false);
    return rootView;
  }

  @Override
  public void setImageResource(int resId) {
    //不设置
  }

  @Override
  public void showImageThen(int resId, Runnable afterImageShown) {
    // The opening dialog from playLoading closes first. afterImageShown then runs 500 ms later.
    if (null != loadingDialog && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
    handler.postDelayed(afterImageShown, 500);

  }

  @Override
  public void setOpenClickListener(View.OnClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public void setMessage(String message) {
    //按屏幕宽度调整标题图片尺寸
    try {
      // The message is ignored. This needs the views bound by bindViews. Any failure leaves the
      // title at its layout size. Height is width / 2.65 truncated, so a 1080 px screen gives 407
      // px.
      int screenWidth = DisplayHelper.getScreenSize(context).x;
      android.view.ViewGroup.LayoutParams imageLayoutParams = redRainImgTitle.getLayoutParams();
      imageLayoutParams.width = screenWidth;
      imageLayoutParams.height = (int) (screenWidth / 2.65);
      redRainImgTitle.setLayoutParams(imageLayoutParams);
    } catch (Exception e) {
    }

    // Each call replaces the listener. postGame drops record and passes rootView to clickListener.
    redRainSurface.setmGameListener(new MeteorShowerSurface.GameListener() {
      @Override
      public void preGame() {
      }

      @Override
      public void postGame(int record) {
        if (null != clickListener) {
          clickListener.onClick(rootView);
        }
      }

      @Override
      public void inGameInterval() {
      }
    });
  }

  @Override
  public void showError(String error) {
  }

  @Override
  public void setButtonEnabled(boolean enabled) {
  }

  @Override
  public void bindViews() {
    unbinder = ButterKnife.bind(this, rootView);
  }

  @Override
  public void playLoading() {
    // Inflated on every call but used only when the dialog is first built.
    View view = inflater.inflate(R.layout.ad_dialog_red_rain_opening, null);
    if (null == loadingDialog) {
      loadingDialog = new Dialog(context, R.style.atlas_default_dialog);
      loadingDialog.setContentView(view);
      // Neither an outside tap nor back closes the dialog; only showImageThen or dismiss does.
      loadingDialog.setCanceledOnTouchOutside(false);
      loadingDialog.setCancelable(false);
    }
    if (!loadingDialog.isShowing()) {
      loadingDialog.show();
    }
  }

  @Override
  public void setMessageResource(int time) {
    // time becomes the game duration. The game starts 1000 ms later with 25 reds, posted on the
    // main-thread handler, which release clears.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        redRainSurface.setDuration(time).setRedCount(25).start();
      }
    }, 1000);

  }

  @Override
  public void dismiss() {
    // The null check covers calls made before any playLoading has built the dialog.
    if (null != loadingDialog && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  @Override
  public void release() {
    // After unbind the bound fields are null. unbinder is kept, so a second release would unbind
    // again and throw.
    if (null != unbinder) {
      unbinder.unbind();
    }
    if (null != handler) {
      // A null token removes every pending callback on this handler, including the delayed game
      // start and afterImageShown.
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
  }

  @OnClick(R2.id.red_rain_back)
  public void onRedRainCloseClick() {
    // Nothing happens when the context is not an Activity.
    if (context instanceof Activity) {
      ((Activity) context).finish();
    }
  }

}

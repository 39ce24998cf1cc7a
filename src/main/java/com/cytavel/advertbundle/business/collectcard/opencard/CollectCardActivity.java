/*
 * Shows the card-opening screen and plays a looping 3D flip of the card image while the presenter
 * fetches a card. A tap goes to the presenter, which hides the text, starts the first quarter turn
 * and pushes the state through setState. Each animation end calls rotateCard, which picks the next
 * leg from the start angle just finished. After each full turn it reads cardState and either keeps
 * spinning, shows the info again on error, or hands over to openAllCards. On closing it returns
 * RESULT_OK with the bike data it was launched with.
 */
package com.cytavel.advertbundle.business.collectcard.opencard;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.R2;
import com.cytavel.advertbundle.business.collectcard.opencard.presenter.CollectCardContract;
import com.cytavel.advertbundle.business.collectcard.opencard.presenter.CollectCardPresenter;
import com.cytavel.advertbundle.business.collectcard.opencard.view.Rotate3dAnimation;
import com.cytavel.advertbundle.ubt.AdClickBtnUbtLogValues;
import com.cytavel.bundlelibrary.business.activity.BaseActivity;
import com.cytavel.corebundle.ubt.UbtLogger;

/**
 * 开卡界面
 */
public class CollectCardActivity extends BaseActivity implements CollectCardContract.OpenCardView {

  @BindView(R2.id.collect_card_title)
  TextView titleTxtView;
  @BindView(R2.id.collect_card_msg)
  TextView msgTxtView;
  @BindView(R2.id.collect_card_img)
  ImageView cardImgView;
  @BindView(R2.id.collect_card_main)
  RelativeLayout mainRltView;
  @BindView(R2.id.collect_card_close)
  ImageView closeImgView;


  /**
   * Last state pushed by the presenter. It stays 0 until the first request, so the first tap is
   * allowed.
   */
  private int cardState;
  private String activityId;

  @Override
  protected int getContentView() {
    return R.layout.ad_activity_collect_card;
  }

  private CollectCardContract presenter;

  /**
   * Called when a flip leg ends, with that leg's start angle. An angle of 0 leads to the 600 ms
   * leg, -90 leads to the last 300 ms leg, and -270 ends a full turn. While loading, each turn
   * takes 300 + 600 + 300 = 1200 ms before the state is checked again.
   */
  private void rotateCard(final float from, final float depthZ) {

    if (from == 0) {
      cardImgView.setImageResource(R.drawable.ad_collect_card_ques);
      //正面 default 0度, 需要正背面翻转显示 各90度
      animateCard(-90, -269, depthZ, 600);
    } else if (from == -90) {
      //背面
      cardImgView.setImageResource(R.drawable.ad_collect_card);
      animateCard(-270, -359, depthZ, 300);
    } else if (from == -270) {
      // The state is checked only here, so a response that arrives mid-turn takes effect at the
      // end of that turn.
      if (cardState == CollectCardPresenter.STATE_OPENED) {
        cardImgView.setImageResource(R.drawable.ad_collect_card);
        presenter.openAllCards();
      } else if (cardState == CollectCardPresenter.STATE_ERROR) {
        cardImgView.setImageResource(R.drawable.ad_collect_card);
        // showInfo clears the animation, which ends the loop and leaves the card tappable for a
        // retry.
        showInfo();
      } else {
        cardImgView.setImageResource(R.drawable.ad_collect_card);
        // Still loading, so another turn starts from the front quarter.
        animateCard(0, -89, depthZ, 300);
      }
    }
  }

  private void animateCard(final float from, final float to, final float depthZ, long duration) {
    // The pivot is the image centre, read at call time, so the view must already be laid out.
    float centerX = cardImgView.getWidth() / 2.0f;
    float centerY = cardImgView.getHeight() / 2.0f;

    final Rotate3dAnimation rotation = new Rotate3dAnimation(from, to, centerX, centerY, depthZ);
    rotation.setDuration(duration);
    rotation.setInterpolator(new LinearInterpolator());
    // Holds the end angle until the next leg starts, so the card does not snap back between legs.
    rotation.setFillAfter(true);
    rotation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // Reuses the finished animation's depth value for the next leg.
        rotateCard(from, rotation.getDepthZ());
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    cardImgView.startAnimation(rotation);
  }

  @Override
  protected void init() {
    super.init();
    // Binds the annotated views and click handlers, and hands the unbinder to the base activity.
    Unbinder unbinder = ButterKnife.bind(this);
    setUnbinder(unbinder);
    configureWindow();
    // bikeNo and activityId come from the launching intent. An empty bikeNo makes the presenter
    // ignore taps.
    String bikeNo = getIntent().getStringExtra("bikeNo");
    activityId = getIntent().getStringExtra("activityId");
    presenter = new CollectCardPresenter(this, bikeNo, activityId, this);
    setPresenter(presenter);
  }

  /**
   * Removes the decor padding and stretches the window to full size, anchored at the top.
   */
  private void configureWindow() {
    final Window window = getWindow();
    window.getDecorView().setPadding(0, 0, 0, 0);
    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    window.setGravity(Gravity.TOP);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Forwarded so the presenter can close this screen when the full card list returns RESULT_OK
    // under request code 101.
    presenter.onActivityResult(requestCode, resultCode, data);
  }

  @OnClick(R2.id.collect_card_img)
  public void onCardClick() {
    // Ignores taps while a request is pending or after success. In the error state a tap sends a
    // new request.
    if (cardState == CollectCardPresenter.STATE_LOADING || cardState == CollectCardPresenter.STATE_OPENED) {
      return;
    }
    presenter.openCard();
  }

  @OnClick(R2.id.collect_card_close)
  public void onCloseClick() {
    UbtLogger.onEvent(this, AdClickBtnUbtLogValues.CLICK_COLLECT_CARD_CLOSE.setAddition("活动id", activityId));
    finish();
  }

  @Override
  public void hideInfoAndFlip() {
    titleTxtView.setVisibility(View.GONE);
    msgTxtView.setVisibility(View.GONE);
    closeImgView.setVisibility(View.GONE);
    // Starts with the front quarter turn at depth 0, and rotateCard chains the remaining legs.
    animateCard(0, -89, 0, 300);
  }

  @Override
  public void setState(int state) {
    cardState = state;
  }

  @Override
  public void fadeOutMain() {
    Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.bl_alpha_out);
    mainRltView.startAnimation(fadeOut);
    // The view is hidden right after the fade starts.
    mainRltView.setVisibility(View.GONE);
  }

  public void showInfo() {
    titleTxtView.setVisibility(View.VISIBLE);
    msgTxtView.setVisibility(View.VISIBLE);
    closeImgView.setVisibility(View.VISIBLE);
    cardImgView.clearAnimation();
  }

  @Override
  public void finish() {
    // Sends isElectricBike (default false) and bikeNo from the launching intent back as RESULT_OK,
    // both when the user closes the screen and when the presenter does.
    boolean isEbike = getIntent().getBooleanExtra("isElectricBike", false);
    String bikeNo = getIntent().getStringExtra("bikeNo");

    Intent data = new Intent();
    data.putExtra("isElectricBike", isEbike);
    data.putExtra("bikeNo", bikeNo);
    setResult(RESULT_OK, data);
    super.finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    presenter = null;
  }
}

/*
 * Hosts the gift-bag opening screen. start packs the gift bag details into intent extras, and init
 * reads them back, picks one of three displays by bag type and hands the values to
 * GiftBagPresenter. A tap on the display calls openGiftBag only while actionState is 0. The
 * presenter then drives the screen through the GiftBagView callbacks, and showResult moves
 * actionState back to 0 after a received award or a failure. Once the opened image has been shown,
 * claimAward is called on the presenter to hand out the prize.
 */
package com.cytavel.advertbundle.business.giftbag.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.giftbag.active.model.entity.GiftBagActivityInfo;
import com.cytavel.advertbundle.business.giftbag.active.model.entity.GiftBagInfo;
import com.cytavel.advertbundle.business.giftbag.open.controller.DefaultGiftBagController;
import com.cytavel.advertbundle.business.giftbag.open.controller.GiftBagController;
import com.cytavel.advertbundle.business.giftbag.open.controller.RedRainController;
import com.cytavel.advertbundle.business.giftbag.open.controller.view.GiftBagOpenView;
import com.cytavel.advertbundle.business.giftbag.open.presenter.GiftBagContract;
import com.cytavel.advertbundle.business.giftbag.open.presenter.GiftBagPresenter;
import com.cytavel.bundlelibrary.business.activity.BaseActivity;

public class GiftBagActivity extends BaseActivity implements GiftBagContract.GiftBagView {
    private GiftBagOpenView display;
    private GiftBagContract presenter;

    private int actionState;
    private int bagType;

    private String activityId;

    public static void start(Context context, String orderGuid, long orderCreateTime, GiftBagInfo giftBagInfo, int redEnvelopeActivity) {
        Intent intent = createIntent(context, orderGuid, orderCreateTime, giftBagInfo, redEnvelopeActivity);
        context.startActivity(intent);
        // The alpha slide-in is applied only when the caller is an Activity, since only an
        // Activity has overridePendingTransition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.bl_alpha_in, 0);
        }
    }

    /**
     * The extra keys here must match the ones read in init. giftBagInfo must not be null, since
     * each of its getters is called.
     */
    private static Intent createIntent(Context context, String orderGuid, long orderCreateTime, GiftBagInfo giftBagInfo, int redEnvelopeActivity) {
        Intent intent = new Intent(context, GiftBagActivity.class);
        intent.putExtra("type", giftBagInfo.getDisplayType());
        intent.putExtra("title", giftBagInfo.getDesc());
        intent.putExtra("message", giftBagInfo.getSubDesc());
        intent.putExtra("orderGuid", orderGuid);
        intent.putExtra("activityId", giftBagInfo.getActivityId());
        intent.putExtra("awardCreateTime", giftBagInfo.getAwardCreateTime());
        intent.putExtra("orderCreateTime", orderCreateTime);
        intent.putExtra("redEnvelopeActivity", redEnvelopeActivity);
        return intent;
    }

    /**
     * Returns 0 because init sets the content from the chosen display's view rather than from a
     * layout id.
     */
    protected int getContentView() {
        return 0;
    }

    @Override
    protected void init() {
        configureWindow();
        presenter = new GiftBagPresenter(this, this);
        setPresenter(presenter);
        Intent intent = getIntent();

        // Missing extras fall back to type 0, times of -1 and the no-red-envelope flag. A type
        // that matches no case leaves display null.
        bagType = intent.getIntExtra("type", 0);
        String title = intent.getStringExtra("title");
        String msg = intent.getStringExtra("message");
        String orderGuid = intent.getStringExtra("orderGuid");
        // activityId must be stored before createDisplay runs, because createDisplay passes this
        // field to each controller.
        activityId = intent.getStringExtra("activityId");
        long awardCreateTime = intent.getLongExtra("awardCreateTime", -1);
        long orderCreateTime = intent.getLongExtra("orderCreateTime", -1);
        int redEnvelopeActivity = intent.getIntExtra("redEnvelopeActivity", GiftBagActivityInfo.NO_RED_ENVELOPED_ACTIVITY);

        display = createDisplay(bagType);
        // With no display, no content or click listener is set. For such a type, initialize
        // reaches view.finish when no red-envelope activity is flagged.
        if (display != null) {
            setContentView(display.getView());
            display.bindViews();
            display.setMessage(title);
            display.showError(msg);
            display.setOpenClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // only react while idle
                    if (actionState == 0 && !isFinishing() && presenter != null) {
                        presenter.openGiftBag();
                    }
                }
            });
        }
        // Runs after the display is bound because initialize at once sets the background, the
        // title image or the control state on it.
        presenter.initialize(bagType, orderGuid, activityId, awardCreateTime, orderCreateTime, redEnvelopeActivity);
    }

    private void configureWindow() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.TOP);
    }

    private GiftBagOpenView createDisplay(int bagType) {
        GiftBagOpenView display = null;
        switch (bagType) {
            case GiftBagInfo.TYPE_GIFT_BAG:
                display = new GiftBagController(this, activityId);
                break;
            case GiftBagInfo.TYPE_GIFT_BOX:
                display = new DefaultGiftBagController(this, activityId);
                break;
            case GiftBagInfo.TYPE_GIFT_RED_RAIN:
                display = new RedRainController(this, activityId);
                break;
        }
        return display;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing presenter makes the open listener's null check ignore taps that arrive after
        // destruction.
        presenter = null;
        if (display != null) {
            display.release();
            display = null;
        }
    }

    @Override
    public void showLoading() {
        display.playLoading();
    }

    @Override
    public void setBackground(int resId) {
        display.setImageResource(resId);
    }

    @Override
    public void showResult(int actionState, int resId) {
        // openGiftBag passes 1 here, so actionState stays non-zero and further taps are ignored
        // until a result of 2 or 3 resets it.
        this.actionState = actionState;
        // 2: award received, 3: request failed; both return to the idle state 0
        if (this.actionState == 2) {
            this.actionState = 0;
            // The opened image is shown first; claimAward then runs from the display's callback to
            // hand out the award.
            display.showImageThen(resId, new Runnable() {
                @Override
                public void run() {
                    presenter.claimAward();
                }
            });
        } else if (actionState == 3) {
            display.dismiss();
            this.actionState = 0;
        }
    }

    @Override
    public void setCloseVisible(boolean visible) {

    }

    @Override
    public void setTitleImage(int resourceId) {
        display.setMessageResource(resourceId);
    }

    @Override
    public void setClickable(boolean clickable) {

    }

    @Override
    public void setControlsVisible(boolean visible) {
        display.setButtonEnabled(visible);
    }
}

/*
 * Drives the gift-bag screen. initialize stores the order and activity values, then either opens a
 * red-packet dialog or sets the first image for the bag type. openGiftBag requests the award; one
 * second after the reply the view shows the opened image and calls claimAward. claimAward sends
 * the user to a coupon page, a web page or a cash dialog, or shows an error. Replies, delayed
 * posts and dismiss listeners that arrive after destruction are dropped through isDestroy checks.
 */
package com.cytavel.advertbundle.business.giftbag.open.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.giftbag.active.model.entity.GiftBagActivityInfo;
import com.cytavel.advertbundle.business.giftbag.active.model.entity.GiftBagInfo;
import com.cytavel.advertbundle.business.giftbag.open.model.api.AliRedPacketRequest;
import com.cytavel.advertbundle.business.giftbag.open.model.api.GiftBagAwardRequest;
import com.cytavel.advertbundle.business.giftbag.open.model.entity.AliRedPacketInfo;
import com.cytavel.advertbundle.business.giftbag.open.model.entity.CashAward;
import com.cytavel.advertbundle.business.giftbag.open.model.entity.CouponAwardInfo;
import com.cytavel.advertbundle.business.giftbag.open.model.entity.GiftBagAwardInfo;
import com.cytavel.advertbundle.business.giftbag.open.model.entity.PrizeAward;
import com.cytavel.advertbundle.business.giftbag.prize.GiftPrizeActivity;
import com.cytavel.advertbundle.business.web.WebActivity;
import com.cytavel.advertbundle.ubt.AdClickBtnUbtLogValues;
import com.cytavel.advertbundle.ubt.AdPageViewUbtLogValues;
import com.cytavel.bundlelibrary.business.command.RequestCallback;
import com.cytavel.bundlelibrary.business.dialog.AdvertDialog;
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.common.utils.DisplayHelper;
import com.cytavel.corebundle.ubt.UbtLogger;

public class GiftBagPresenter extends AbstractPresenter implements GiftBagContract {
    private GiftBagContract.GiftBagView view;

    /**
     * Set by onAwardReceived and read by claimAward. If it is still null there, no award arrived
     * and the empty-prize error is shown.
     */
    private GiftBagAwardInfo awardInfo;

    /**
     * Kept in a field so onDestroy can dismiss it.
     */
    private AdvertDialog cashDialog;

    /**
     * Created on the constructing thread's looper; it runs the one-second delay before the opened
     * image.
     */
    private Handler handler = new Handler();
    private String orderGuid;
    private String activityId;
    private long awardCreateTime;
    private long orderCreateTime;
    private AdvertDialog redPacketDialog;
    /**
     * Set just before the red-packet dialog is dismissed after a successful claim, so that
     * dialog's dismiss listener keeps the screen open for the result dialog.
     */
    private boolean redPacketClaimed;
    private int bagType;

    public GiftBagPresenter(Context context, GiftBagContract.GiftBagView view) {
        super(context, view);
        this.view = view;
        // A page view is logged once per presenter, at construction.
        UbtLogger.logPageView(context, AdPageViewUbtLogValues.PV_GIFT_BAG);
    }

    @Override
    public void initialize(int bagType, String orderGuid, String activityId,
                           long awardCreateTime, long orderCreateTime, int redEnvelopeActivity) {
        this.bagType = bagType;
        this.orderGuid = orderGuid;
        this.activityId = activityId;
        this.awardCreateTime = awardCreateTime;
        this.orderCreateTime = orderCreateTime;
        // A red-envelope activity takes priority over the bag type: the open controls are hidden
        // and the red-packet dialog replaces the open flow.
        if (redEnvelopeActivity == GiftBagActivityInfo.HAVE_RED_ENVELOPED_ACTIVITY) {
            view.setControlsVisible(false);
            showRedPacketDialog();
        } else if (bagType == GiftBagInfo.TYPE_GIFT_BAG) {
            view.setBackground(R.drawable.giftloading00001);
        } else if (bagType == GiftBagInfo.TYPE_GIFT_BOX) {
            view.setBackground(R.drawable.baoxiang_close);
        } else if (bagType == GiftBagInfo.TYPE_GIFT_RED_RAIN) {
            view.setTitleImage(5000);
        } else {
            // Any other type has nothing to show, so the screen closes.
            view.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        view = null;
        // Their dismiss listeners see isDestroy() and leave finishing alone.
        if (cashDialog != null) {
            cashDialog.dismiss();
        }
        if (redPacketDialog != null) {
            redPacketDialog.dismiss();
        }
    }

    @Override
    public void openGiftBag() {
        // State 1 marks the open as in progress; the activity ignores taps until state 2 or 3
        // arrives.
        view.showResult(1, -1);
        view.setCloseVisible(false);
        view.setClickable(false);
        view.showLoading();
        new GiftBagAwardRequest()
                .setOrderGuid(orderGuid)
                .setActivityId(activityId)
                .setAwardCreateTime(awardCreateTime)
                .buildCmd(context, new RequestCallback<GiftBagAwardInfo>(this) {
                    @Override
                    public void onApiSuccess(GiftBagAwardInfo giftBagAwardInfo) {
                        onAwardReceived(giftBagAwardInfo);
                    }
                })
                .execute();
        // The click is logged with the activity id as an addition, right after the request is
        // started.
        UbtLogger.logClick(context, AdClickBtnUbtLogValues.CLICK_GIFT_BAG_OPEN.setAddition("活动id", activityId));
    }

    private void onAwardReceived(GiftBagAwardInfo giftBagAwardInfo) {
        // A reply that arrives after destruction is dropped, so awardInfo stays unset.
        if (isDestroy()) {
            return;
        }
        awardInfo = giftBagAwardInfo;
        // The opened image appears one second after the reply. The destroyed check is repeated
        // here because the screen may close during the wait.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroy()) {
                    return;
                }
                if (bagType == GiftBagInfo.TYPE_GIFT_BAG) {
                    view.showResult(2, R.drawable.open00006);
                } else if (bagType == GiftBagInfo.TYPE_GIFT_BOX) {
                    view.showResult(2, R.drawable.baoxiang_open);
                } else if (bagType == GiftBagInfo.TYPE_GIFT_RED_RAIN) {
                    // Red rain passes -1 as the image id, unlike the two image-based types.
                    view.showResult(2, -1);
                }
            }
        }, 1000);
    }

    @Override
    public void claimAward() {
        if (isDestroy()) {
            return;
        }
        // Checks run in this order: no award, then a no-award text, then the award kind. Each
        // failed check shows an error dialog whose button finishes the screen.
        if (awardInfo == null) {
            showErrorDialog(getString(R.string.gift_prize_empty));
        } else if (!TextUtils.isEmpty(awardInfo.getNoAwardText())) {
            showErrorDialog(awardInfo.getNoAwardText());
        } else {
            if (awardInfo.getActivityType() == GiftBagAwardInfo.TYPE_ACTIVITY_COUPON) {
                CouponAwardInfo couponAwardInfo = awardInfo.getCouponAward();
                // A coupon award with a count of 0 is treated as empty, the same as a missing one.
                if (couponAwardInfo == null || couponAwardInfo.getCount() == 0) {
                    showErrorDialog(getString(R.string.gift_prize_empty));
                    return;
                }
                GiftPrizeActivity.start(context, awardInfo.getCouponAward(), activityId);
            } else if (awardInfo.getActivityType() == GiftBagAwardInfo.TYPE_ACTIVITY_THIRDPARTY) {
                PrizeAward prizeAward = awardInfo.getThirdPartyCoupon();
                if (prizeAward == null || TextUtils.isEmpty(prizeAward.getUrl())) {
                    showErrorDialog(getString(R.string.gift_prize_empty));
                    return;
                }
                WebActivity.start(context, prizeAward.getUrl());
            } else if (awardInfo.getActivityType() == GiftBagAwardInfo.TYPE_ACTIVITY_PRIZE) {
                PrizeAward prizeAward = awardInfo.getPrizeAward();
                if (prizeAward == null || TextUtils.isEmpty(prizeAward.getUrl())) {
                    showErrorDialog(getString(R.string.gift_prize_empty));
                    return;
                }
                WebActivity.start(context, prizeAward.getUrl());
            } else if (awardInfo.getActivityType() == GiftBagAwardInfo.TYPE_ACTIVITY_CASH) {
                CashAward cashAward = awardInfo.getCashAward();
                if (cashAward == null || TextUtils.isEmpty(cashAward.getAmount())) {
                    showErrorDialog(getString(R.string.cash_award_empty));
                    return;
                }
                // Cash returns here instead of finishing, because the cash dialog finishes the
                // screen when it is closed.
                showCashDialog(cashAward.getAmount());
                return;
            }
            // Reached after starting the coupon or web page, and also for any other activity type,
            // which starts nothing.
            view.finish();
        }
    }

    private void showCashDialog(String amount) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.ad_view_cash_award_dialog, null);
        AdvertDialog.Builder builder = new AdvertDialog.Builder(context);
        builder.setContentView(contentView);
        cashDialog = builder.build();
        ((TextView) contentView.findViewById(R.id.tv_amount)).setText(amount);
        contentView.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                cashDialog.dismiss();
                // The close button both dismisses and finishes. The dismiss listener below also
                // finishes when the dialog is closed some other way.
                GiftBagPresenter.this.view.finish();
            }
        });
        contentView.findViewById(R.id.tv_search).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent intent = new Intent();
                // The detail screen is opened by a class name string, so it is resolved at run
                // time. The cash dialog stays open behind it.
                intent.setClassName(context, "com.cytavel.userbundle.business.redpacket.detail.RedPacketDetailActivity");
                context.startActivity(intent);
            }
        });
        cashDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // After destruction view is null, so finish is skipped.
                if (!isDestroy()) {
                    GiftBagPresenter.this.view.finish();
                }
            }
        });
        cashDialog.show();
    }

    private void showErrorDialog(String error) {
        // Errors after destruction are ignored, since there is no screen left to finish.
        if (isDestroy()) {
            return;
        }
        new EasyBikeDialog.Builder(context)
                .setMessage(error)
                .setPositiveButton(getString(R.string.know), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        GiftBagPresenter.this.view.finish();
                    }
                })
                .build()
                .show();
    }

    @Override
    public void onFailed(int errorCode, String error) {
        // Failures after destruction are dropped. Otherwise the base handling runs first, then
        // state 3 dismisses the display and returns the activity to idle.
        if (isDestroy()) {
            return;
        }
        super.onFailed(errorCode, error);
        view.showResult(3, -1);
    }

    private void showRedPacketDialog() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.ad_view_ali_red_packet_dialog, null);
        final ImageView redPacketImage = (ImageView) contentView.findViewById(R.id.img_red_packet);
        final RelativeLayout getImmediatelyLayout = (RelativeLayout) contentView.findViewById(R.id.rl_get_immediately);
        // Waits for the image to be measured, since its width and height are 0 before layout. For
        // example, a 600 by 800 px image, with dp2px(45) at 90 px, gives a button 520 px wide and
        // a top margin of 800 - 90 - 40 = 670 px.
        redPacketImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // size the claim button from the measured image, then stop listening
                int redPacketImageWidth = redPacketImage.getWidth();
                int redPacketImageHeight = redPacketImage.getHeight();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getImmediatelyLayout.getLayoutParams();
                layoutParams.width = redPacketImageWidth - 80;
                layoutParams.topMargin = redPacketImageHeight - DisplayHelper.dp2px(context, 45.0f) - 40;

                getImmediatelyLayout.setLayoutParams(layoutParams);
                redPacketImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        AdvertDialog.Builder builder = new AdvertDialog.Builder(context);
        builder.setContentView(contentView);
        redPacketDialog = builder.build();
        contentView.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                redPacketDialog.dismiss();
            }
        });
        // Each tap sends a new claim request; a successful reply goes to onRedPacketClaimed.
        contentView.findViewById(R.id.rl_get_immediately).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                AliRedPacketRequest request = new AliRedPacketRequest()
                        .setOrderGuid(orderGuid)
                        .setOrderCreateTime(orderCreateTime);
                request.buildCmd(context, new RequestCallback<AliRedPacketInfo>(GiftBagPresenter.this) {
                    @Override
                    public void onApiSuccess(AliRedPacketInfo aliRedPacketInfo) {
                        onRedPacketClaimed(aliRedPacketInfo);
                    }
                }).execute();
            }
        });
        redPacketDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing without a claim ends the screen; after a claim, the result dialog takes
                // over.
                if (!isDestroy() && !redPacketClaimed) {
                    GiftBagPresenter.this.view.finish();
                }
            }
        });
        redPacketDialog.show();
    }

    private void onRedPacketClaimed(AliRedPacketInfo aliRedPacketInfo) {
        // The reply can arrive after the screen has closed.
        if (isDestroy()) {
            return;
        }
        // The flag is set before the dismiss so the dismiss listener does not finish the screen
        // underneath the result dialog.
        redPacketClaimed = true;
        if (redPacketDialog != null) {
            redPacketDialog.dismiss();
        }
        showRedPacketResult(aliRedPacketInfo);
    }

    private void showRedPacketResult(AliRedPacketInfo aliRedPacketInfo) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.ad_view_ali_red_packet_result_dialog, null);
        LinearLayout type1Layout = (LinearLayout) contentView.findViewById(R.id.ll_type_1);
        TextView type1Up = (TextView) contentView.findViewById(R.id.tv_type1_up);
        TextView type1Down = (TextView) contentView.findViewById(R.id.tv_type1_down);

        LinearLayout type2Layout = (LinearLayout) contentView.findViewById(R.id.ll_type_2);
        TextView type2Up = (TextView) contentView.findViewById(R.id.tv_type2_up);
        TextView type2Amount = (TextView) contentView.findViewById(R.id.tv_type2_amount);
        TextView type2Account = (TextView) contentView.findViewById(R.id.tv_type2_account);
        TextView type2Down = (TextView) contentView.findViewById(R.id.tv_type2_down);

        // Type 1 shows the got texts, and 2 and 3 share the use-current texts. Type 5 switches to
        // the second layout with amount and account. Any other value falls to the no-packet texts.
        int type = aliRedPacketInfo.getType();
        if (type == 1) {
            type1Layout.setVisibility(View.VISIBLE);
            type2Layout.setVisibility(View.GONE);
            type1Up.setText(getString(R.string.ali_red_packet_got));
            type1Down.setText(getString(R.string.ali_red_packet_got2));
        } else if (type == 2 || type == 3) {
            type1Layout.setVisibility(View.VISIBLE);
            type2Layout.setVisibility(View.GONE);
            type1Up.setText(getString(R.string.ali_use_current_red_packet));
            type1Down.setText(getString(R.string.ali_use_current_red_packet2));
        } else if (type == 5) {
            type1Layout.setVisibility(View.GONE);
            type2Layout.setVisibility(View.VISIBLE);
            type2Up.setText(getString(R.string.ali_has_red_packet1));
            type2Amount.setText(aliRedPacketInfo.getAmount());
            // The account name fills the format argument of the second line.
            type2Account.setText(formatString(R.string.ali_has_red_packet2, new Object[]{aliRedPacketInfo.getAccountName()}));
            type2Down.setText(getString(R.string.ali_has_red_packet3));
        } else {
            type1Layout.setVisibility(View.VISIBLE);
            type2Layout.setVisibility(View.GONE);
            type1Up.setText(getString(R.string.ali_no_red_packet));
            type1Down.setText(getString(R.string.ali_no_red_packet2));
        }
        AdvertDialog.Builder builder = new AdvertDialog.Builder(context);
        builder.setContentView(contentView);
        // This dialog is local, so onDestroy does not dismiss it; its listener still checks
        // isDestroy.
        final AdvertDialog dialog = builder.build();
        contentView.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing the result ends both the flow and the screen.
                if (!isDestroy()) {
                    GiftBagPresenter.this.view.finish();
                }
            }
        });
        dialog.show();
    }
}

/*
 * Turns a CouponAwardInfo into calls on the gift-prize view and handles the jump to the user's
 * coupon list. loadCoupons logs a page view and stores activityId, which openCouponList later
 * attaches to its click log.
 */
package com.cytavel.advertbundle.business.giftbag.prize.presenter;

import android.content.Context;
import android.content.Intent;

import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.giftbag.open.model.entity.CouponAwardInfo;
import com.cytavel.advertbundle.ubt.AdClickBtnUbtLogValues;
import com.cytavel.advertbundle.ubt.AdPageViewUbtLogValues;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter;
import com.cytavel.corebundle.ubt.UbtLogger;

/**
 * <pre>
 *     Desc  大礼包优惠券数据展示
 * </pre>
 */

public class GiftPrizePresenter extends AbstractPresenter implements GiftPrizeContract {

    /**
     * Kept as GiftPrizeView so its specific methods can be called. detachView clears it.
     */
    private GiftPrizeView view;
    private String activityId;

    public GiftPrizePresenter(Context context, GiftPrizeView view) {
        super(context, view);
        this.view = view;
    }

    @Override
    public void openCouponList() {
        Intent intent = new Intent();
        // The target is named by a class string in another package; if no such activity is
        // declared, startActivity throws ActivityNotFoundException.
        intent.setClassName(context, "com.cytavel.userbundle.business.coupon.MyCouponActivity");
        context.startActivity(intent);
        UbtLogger.logClickEvent(context, AdClickBtnUbtLogValues.CLICK_GIFT_BAG_COUPON_LIST.setAddition("活动id", activityId));
        // Finishing after the start closes the gift screen behind the coupon list.
        view.finish();
    }

    @Override
    public void loadCoupons(CouponAwardInfo couponAwardInfo, String activityId) {
        UbtLogger.logPageView(context, AdPageViewUbtLogValues.PV_GIFT_BAG_COUPON_LIST);
        this.activityId = activityId;
        // A null award, for example from missing Intent JSON, closes the screen with nothing
        // shown.
        if (couponAwardInfo == null) {
            view.finish();
        } else {
            int count = couponAwardInfo.getCount();
            // The title uses getCount, not the list size. A count of 3 shows the title with 3 and
            // then passes getCoupons to the list, while a count of 0 hides the title instead.
            if (count == 0) {
                view.showEmptyMessage(getString(R.string.gift_prize_empty));
            } else {
                view.showCouponCount(count);
                view.showCoupons(couponAwardInfo.getCoupons());
            }
        }
    }

    @Override
    public void detachView() {
        // The parent clears its own reference first, then the typed reference held here is dropped
        // as well.
        super.detachView();
        this.view = null;
    }
}

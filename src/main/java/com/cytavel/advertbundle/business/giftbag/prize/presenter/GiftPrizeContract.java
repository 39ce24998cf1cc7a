/*
 * Defines both sides of the gift-bag coupon screen. The activity calls loadCoupons once with the
 * decoded award, and the presenter answers through GiftPrizeView. GiftPrizeView also inherits
 * failure, loading and finish callbacks.
 */
package com.cytavel.advertbundle.business.giftbag.prize.presenter;

import com.cytavel.advertbundle.business.giftbag.open.model.entity.CouponAwardInfo;
import com.cytavel.advertbundle.business.giftbag.open.model.entity.CouponItem;
import com.cytavel.bundlelibrary.business.presenter.base.Presenter;
import com.cytavel.bundlelibrary.business.presenter.common.FailureCallback;
import com.cytavel.bundlelibrary.business.presenter.common.FinishableView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;

import java.util.ArrayList;

/*
 * <pre>
 *     Desc  客户端优惠券列表界面
 * </pre>
 */
public interface GiftPrizeContract extends Presenter {

    /**
     * Called from the activity's init; in GiftPrizePresenter the activity id is kept for the click
     * log sent by openCouponList.
     */
    void loadCoupons(CouponAwardInfo couponAwardInfo, String activityId);

    /**
     * 跳转至用户优惠券列表
     */
    void openCouponList();

    /**
     * 页面
     */
    interface GiftPrizeView extends FailureCallback, LoadingView, FinishableView {

        /**
         * 显示列表标题
         *
         * @param couponCount 优惠券数量
         */
        void showCouponCount(int couponCount);

        /**
         * 消息为空
         *
         * @param message 提示
         */
        void showEmptyMessage(String message);

        /**
         * 显示奖品
         *
         * @param coupons 优惠券list
         */
        void showCoupons(ArrayList<CouponItem> coupons);

    }
}

/*
 * Contract between the gift claim screen and its presenter: the presenter loads an order's
 * activity, and the view needs only loading and error display plus a way to close itself.
 */
package com.cytavel.advertbundle.business.giftbag.active.presenter;

import com.cytavel.bundlelibrary.business.presenter.base.Presenter;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;

public interface GiftActiveContract extends Presenter {

    /**
     * 获取这个订单可领取的礼包活动
     */
    void loadGiftActivity(String orderGuid, long orderCreateTime);

    interface GiftActiveView extends LoadingView, ErrorView {

        void finish();

    }

}

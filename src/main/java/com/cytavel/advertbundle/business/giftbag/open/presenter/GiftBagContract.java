/*
 * Defines both sides of the gift-bag screen. The presenter gets initialize once with the intent
 * values, then openGiftBag on a tap and claimAward after the opened image. The view exposes the
 * display updates that the presenter drives.
 */
package com.cytavel.advertbundle.business.giftbag.open.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.FailureCallback;
import com.cytavel.bundlelibrary.business.presenter.common.FinishableView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.base.Presenter;

public interface GiftBagContract extends Presenter {
    interface GiftBagView extends FailureCallback, LoadingView, FinishableView {
        void showLoading();

        void setBackground(int resId);

        void showResult(int actionState, int resId);

        void setCloseVisible(boolean visible);

        void setTitleImage(int resourceId);

        void setClickable(boolean clickable);

        void setControlsVisible(boolean visible);
    }

    void initialize(int bagType, String orderGuid, String activityId,
                    long awardCreateTime, long orderCreateTime, int redEnvelopeActivity);

    void openGiftBag();

    void claimAward();
}

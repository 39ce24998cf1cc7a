/*
 * Defines the contract between the card-collection result screen and its presenter. The presenter
 * drives the view through CollectAllCardView, filling the title, message, logo, reward state and
 * card row. The screen passes clicks and image loads back through the presenter methods.
 */
package com.cytavel.advertbundle.business.collectcard.allcard.presenter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytavel.bundlelibrary.business.presenter.base.Presenter;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorView;
import com.cytavel.bundlelibrary.business.presenter.common.FailureCallback;
import com.cytavel.bundlelibrary.business.presenter.common.FinishableView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;

public interface CollectAllCardPresenter extends Presenter {
    interface CollectAllCardView extends FailureCallback, LoadingView,ErrorView,FinishableView {

        LinearLayout getCardLayout();

        void setTitleImage(int resourceId);

        void setTitle(String title);
        void loadTitleImage(String url, boolean isCircle);

        void setLogo(boolean showLogo);

        /**
         * isHaveCollectAll picks the completed or in-progress layout; rewardType picks the reward
         * texts.
         */
        void showRewardState(boolean isHaveCollectAll,int rewardType);
        void setMsg(String msg);

        void loadLogo(String url);
    }

    void refresh();

    void loadImage(ImageView imageView, String imageUrl, boolean isCircleImage);

    void onGotoRedbag();

    void onCardShare();

    void onCardClose();
}

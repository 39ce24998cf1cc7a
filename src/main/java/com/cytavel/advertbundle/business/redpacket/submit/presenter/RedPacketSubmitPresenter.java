/*
 * Declares the contract between the red packet submit screen and its presenter: the screen
 * forwards load, share and my-red-packet calls, and the presenter pushes the amount back through
 * the view's showMoney.
 */
package com.cytavel.advertbundle.business.redpacket.submit.presenter;

import com.cytavel.bundlelibrary.business.presenter.base.Presenter;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorView;
import com.cytavel.bundlelibrary.business.presenter.common.FailureCallback;
import com.cytavel.bundlelibrary.business.presenter.common.FinishableView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;

public interface RedPacketSubmitPresenter extends Presenter {

    /**
     * Expects the amount to show and its maximum, both as strings.
     */
    void loadRedPacket(String money,String maxAmount);

    void shareRedPacket(); //分享

    void onMyRedPacketClick();

    interface RedPacketSubmitView extends FailureCallback,LoadingView,MessageView,ErrorView, FinishableView {
       void showMoney(String money);
    }
}

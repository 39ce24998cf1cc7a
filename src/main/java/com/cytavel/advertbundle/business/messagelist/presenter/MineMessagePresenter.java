/*
 * Contract between the message-list screen and its logic. The presenter loads pages and opens a
 * chosen message, and the view it drives shows each page, toggles the empty state and reports when
 * paging has ended.
 */
package com.cytavel.advertbundle.business.messagelist.presenter;

import com.cytavel.advertbundle.business.messagelist.model.entity.MineMessage;
import com.cytavel.bundlelibrary.business.presenter.base.Presenter;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorView;
import com.cytavel.bundlelibrary.business.presenter.common.FinishableView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;

import java.util.ArrayList;

/**
 * 我的消息的Presenter接口，
 * 并声明了View层所需要实现的View接口
 */

public interface MineMessagePresenter extends Presenter {

    void loadMessages();

    void openMessage(MineMessage message);


    /**
     * Besides these three methods, the view also takes loading, error and finish callbacks from
     * the inherited interfaces.
     */
    interface MineMessageView extends LoadingView, ErrorView, FinishableView{

        void showMessages(ArrayList<MineMessage> messages);
        void setEmptyVisible(boolean visible);
        void onNoMoreData();


    }
}

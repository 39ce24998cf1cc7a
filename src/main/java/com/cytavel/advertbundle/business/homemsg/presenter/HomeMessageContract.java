/*
 * Presenter contract with a single load call; its view adds nothing beyond the loading view.
 */
package com.cytavel.advertbundle.business.homemsg.presenter;

import com.cytavel.bundlelibrary.business.presenter.base.Presenter;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;

public interface HomeMessageContract extends Presenter {

    /**
     * 获取首页消息
     */
    void loadHomeMessage();

    interface HomeMessageView extends LoadingView {

    }
}

/*
 * A deprecated screen. On init it reads the tabType extra (1 when absent), creates a
 * HomeMessagePresenter with itself as the view, registers it and starts loading the home message.
 */
package com.cytavel.advertbundle.business.homemsg;

import com.cytavel.advertbundle.business.homemsg.presenter.HomeMessageContract;
import com.cytavel.advertbundle.business.homemsg.presenter.HomeMessagePresenter;
import com.cytavel.bundlelibrary.business.activity.BaseActivity;

/**
 * @deprecated 改为 Tranactor 调用
 */
@Deprecated
public class HomeAdvertActivity extends BaseActivity implements HomeMessageContract.HomeMessageView {

    private HomeMessageContract presenter;

    @Override
    protected int getContentView() {
        return 0;
    }

    @Override
    protected void init() {
        super.init();

        // Any value is passed on; the presenter reacts specially only to 1, 2 and 3.
        int tabType = getIntent().getIntExtra("tabType", 1);

        presenter = new HomeMessagePresenter(this, tabType, this);
        setPresenter(presenter);

        presenter.loadHomeMessage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        presenter = null;
    }
}

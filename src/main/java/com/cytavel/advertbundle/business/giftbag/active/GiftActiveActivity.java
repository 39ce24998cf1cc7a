/*
 * Screen with no layout of its own. It reads the order id and creation time from its launch intent
 * and hands them to the presenter, which decides whether to open the gift screen and then closes
 * this one.
 */
package com.cytavel.advertbundle.business.giftbag.active;

import com.cytavel.advertbundle.business.giftbag.active.presenter.GiftActiveContract;
import com.cytavel.advertbundle.business.giftbag.active.presenter.GiftActivePresenter;
import com.cytavel.bundlelibrary.business.activity.BaseActivity;

/**
 * 礼包领取
 */
public class GiftActiveActivity extends BaseActivity implements GiftActiveContract.GiftActiveView {

    private GiftActiveContract presenter;

    protected int getContentView() {
        return 0;
    }

    @Override
    protected void init() {
        super.init();
        presenter = new GiftActivePresenter(this, this);
        setPresenter(presenter);
        final String orderGuid = getIntent().getStringExtra("orderGuid");
        // A missing extra becomes 0, and that 0 is still sent to the server as the order time.
        final long orderCreateTime = getIntent().getLongExtra("orderCreateTime", 0);
        presenter.loadGiftActivity(orderGuid, orderCreateTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the presenter reference once the activity is destroyed.
        presenter = null;
    }

}

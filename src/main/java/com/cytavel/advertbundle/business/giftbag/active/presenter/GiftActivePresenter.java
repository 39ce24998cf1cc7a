/*
 * Asks the server which gift activity an order may claim and routes the user. On a usable reply it
 * opens GiftBagActivity with the order data, the activity and the red envelope flag. In every
 * callback path the loading indicator is hidden and the view is closed, so the hosting screen
 * never stays open.
 */
package com.cytavel.advertbundle.business.giftbag.active.presenter;

import android.content.Context;

import com.cytavel.advertbundle.business.giftbag.active.model.api.GiftBagActiveRequest;
import com.cytavel.advertbundle.business.giftbag.active.model.entity.GiftBagActivityInfo;
import com.cytavel.advertbundle.business.giftbag.active.model.entity.GiftBagInfo;
import com.cytavel.advertbundle.business.giftbag.open.GiftBagActivity;
import com.cytavel.bundlelibrary.business.command.RequestCallback;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter;

public class GiftActivePresenter extends AbstractPresenter implements GiftActiveContract {

    private GiftActiveView view;

    public GiftActivePresenter(final Context context, final GiftActiveContract.GiftActiveView view) {
        super(context, view);
        this.view = view;
    }

    @Override
    public void loadGiftActivity(final String orderGuid, final long orderCreateTime) {
        view.showLoading();
        // The setters return the request itself, so the fields are filled and the command is built
        // and executed in one chain.
        new GiftBagActiveRequest().setOrderGuid(orderGuid).setOrderCreateTime(orderCreateTime)
                .buildCmd(context, new RequestCallback<GiftBagActivityInfo>(this) {
                    public void onInfo(final GiftBagActivityInfo giftBagActivityInfo) {
                        view.hideLoading();
                        // A null reply, or a reply without an activity, means there is nothing to
                        // claim, so the screen closes without opening anything.
                        if (giftBagActivityInfo == null) {
                            view.finish();
                            return;
                        }
                        final GiftBagInfo giftBagInfo = giftBagActivityInfo.getActivity();
                        if (giftBagInfo == null) {
                            view.finish();
                            return;
                        }

                        // The outer presenter's context is named explicitly because this code runs
                        // inside the anonymous callback.
                        GiftBagActivity.start(GiftActivePresenter.this.context, orderGuid, orderCreateTime,
                                giftBagInfo,
                                giftBagActivityInfo.getRedEnvelopeActivity());
                        view.finish();

                    }

                    // Successful replies are handled by onInfo.
                    public void onApiSuccess(GiftBagActivityInfo data) {
                        onInfo(data);
                    }

                    // On failure the result code and message are ignored and the screen simply
                    // closes.
                    public void onFailed(int resultCode, String msg) {
                        view.hideLoading();
                        view.finish();
                    }
                }).execute();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        view = null;
    }
}

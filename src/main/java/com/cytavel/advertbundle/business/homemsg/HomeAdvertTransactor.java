/*
 * Starts a home message load without a screen. The presenter gets a null view and the tabType from
 * params, or 1 when params is null or lacks the key.
 */
package com.cytavel.advertbundle.business.homemsg;

import android.content.Context;
import android.os.Bundle;

import com.cytavel.advertbundle.business.homemsg.presenter.HomeMessagePresenter;
import com.cytavel.transactorlibrary.BaseTransactor;

public class HomeAdvertTransactor extends BaseTransactor {

    public Bundle showHomeAdvert(Context context, String targetService, Bundle params) {
        int tabType = 1; //默认是共享单车

        if (params != null) {
            tabType = params.getInt("tabType", 1);
        }
        HomeMessagePresenter presenter = new HomeMessagePresenter(context, tabType, null);
        presenter.loadHomeMessage();

        return null;
    }
}

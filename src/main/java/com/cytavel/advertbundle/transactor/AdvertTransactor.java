/*
 * Maps transactor names to handlers. A synchronous request named "home.advert" (case-insensitive)
 * gets a new HomeAdvertTransactor on every call. Any other name, and every asynchronous request,
 * gets null.
 */
package com.cytavel.advertbundle.transactor;

import android.taobao.atlas.remote.IRemote;

import com.cytavel.advertbundle.business.homemsg.HomeAdvertTransactor;
import com.cytavel.transactorlibrary.AsyncTransactor;
import com.cytavel.transactorlibrary.BaseTransactor;
import com.cytavel.transactorlibrary.SyncTransactor;

public class AdvertTransactor extends BaseTransactor implements IRemote {
    
    @Override
    public AsyncTransactor onAsyncExecute(String name) {
        return null;
    }
    
    @Override
    public SyncTransactor onSyncExecute(String name) {
        SyncTransactor transactor = null;
        if ("home.advert".equalsIgnoreCase(name)) {
            transactor = new HomeAdvertTransactor();
        }
        return transactor;
    }
}

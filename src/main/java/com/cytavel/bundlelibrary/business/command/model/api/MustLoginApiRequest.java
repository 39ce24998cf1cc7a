/*
 * Adds the signed-in user's token to a request just before it is built. With no token, a failed
 * command with CODE_NOT_LOGGED_IN and an ask-to-log-in message is returned instead, so the failure
 * reaches the callback like any other.
 */
package com.cytavel.bundlelibrary.business.command.model.api;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.account.manager.AccountManager;
import com.cytavel.bundlelibrary.business.command.RequestCallback;
import com.cytavel.corebundle.net.model.api.ApiRequest;

/**
 * A request that only a signed-in user may send: it goes with the user's token; without one nothing
 * is sent and the callback fails with CODE_NOT_LOGGED_IN.
 */
public abstract class MustLoginApiRequest<T> extends ApiRequest<T> {

    /**
     * A negative code kept apart from other codes, so callers can tell a missing login from other
     * failures.
     */
    public static final int CODE_NOT_LOGGED_IN = -3;

    public MustLoginApiRequest(String action) {
        super(action);
    }

    @Override
    public Command buildCmd(Context context, RequestCallback<T> callback) {
        // The token is read each time a command is built, so a login or logout between builds
        // takes effect.
        String token = AccountManager.getInstance().getLoginInfo().getToken();
        if (TextUtils.isEmpty(token)) {
            return failure(callback, CODE_NOT_LOGGED_IN, "请先登录");
        }
        // Must run before super.buildCmd, which builds the command from the request, token
        // included.
        setToken(token);
        return super.buildCmd(context, callback);
    }
}

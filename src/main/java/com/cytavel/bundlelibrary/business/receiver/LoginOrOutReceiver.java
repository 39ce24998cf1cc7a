/*
 * Turns the login broadcast into calls on one listener: onReceive reads the isLogin extra and
 * calls onLoginSuccess or onLogoutSuccess, and does nothing until setLoginStateListener has been
 * given a listener.
 */
package com.cytavel.bundlelibrary.business.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Login state broadcast ("com.cytavel.login.action"): the boolean extra "isLogin" is true after a sign-in, false (or absent) after a sign-out.
 */
public class LoginOrOutReceiver extends BroadcastReceiver {
    public static final String EXTRA_IS_LOGIN = "isLogin";

    /**
     * Only one listener is held; setting another replaces it, and setting null makes the receiver
     * ignore broadcasts again.
     */
    private LoginStateListener loginStateListener;

    public void setLoginStateListener(LoginStateListener loginStateListener) {
        this.loginStateListener = loginStateListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (loginStateListener == null) {
            return;
        }
        if (intent.getBooleanExtra(EXTRA_IS_LOGIN, false)) {
            loginStateListener.onLoginSuccess();
        } else {
            loginStateListener.onLogoutSuccess();
        }
    }

    public interface LoginStateListener {

        void onLoginSuccess();

        void onLogoutSuccess();
    }
}

// Stand-in for the host app's user store (account bundle, not available here): the signed-in user
// of AccountManager as the user JSON the web pages read.
package com.cytavel.account.manager;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public UserData getUserData() {
        return new UserData(AccountManager.getInstance().getLoginInfo());
    }

    public static class UserData {
        private final AccountManager.LoginInfo loginInfo;

        UserData(AccountManager.LoginInfo loginInfo) {
            this.loginInfo = loginInfo;
        }

        public String getMobile() {
            return loginInfo.getMobile();
        }

        /** {"token","key","guid","mobile"} of the signed-in user; "" when signed out. */
        public String getUserJson() {
            if (TextUtils.isEmpty(loginInfo.getToken())) {
                return "";
            }
            try {
                return new JSONObject().put("token", loginInfo.getToken()).put("key", loginInfo.getKey())
                        .put("guid", loginInfo.getUserGuid()).put("mobile", loginInfo.getMobile()).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

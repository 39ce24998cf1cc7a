// Stand-in for the host app's sign-in (account bundle, not available here): holds the one signed-in
// user as the login screen leaves it. The host (or a test) calls signIn/signOut.
package com.cytavel.account.manager;

public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    private volatile LoginInfo loginInfo = new LoginInfo(null, null, null, null);

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /** Never null; signed out, its token is null. */
    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    /** What the login screen leaves behind on success. */
    public static void signIn(String token, String key, String userGuid, String mobile) {
        INSTANCE.loginInfo = new LoginInfo(token, key, userGuid, mobile);
    }

    public static void signOut() {
        INSTANCE.loginInfo = new LoginInfo(null, null, null, null);
    }

    public static class LoginInfo {
        private final String token;
        private final String key;
        private final String userGuid;
        private final String mobile;

        LoginInfo(String token, String key, String userGuid, String mobile) {
            this.token = token;
            this.key = key;
            this.userGuid = userGuid;
            this.mobile = mobile;
        }

        public String getToken() {
            return token;
        }

        public String getKey() {
            return key;
        }

        public String getUserGuid() {
            return userGuid;
        }

        public String getMobile() {
            return mobile;
        }
    }
}

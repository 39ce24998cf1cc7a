/*
 * Answers the page's request for login data with a JSON string. When no user JSON is stored, it
 * returns empty token, mobile, userGuid and key, and it starts the login activity first if the
 * request sets needLogin. When a user is logged in, it copies the stored user JSON and fills those
 * four fields from it.
 */
package com.cytavel.advertbundle.business.web.hybrid.module;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dalbelio.hybrid.modules.moduleutils.UserUtils;
import com.cytavel.account.manager.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

public class EasyBikeUserUtils extends UserUtils {
    public EasyBikeUserUtils(Activity activity, WebView webView) {
        super(activity, webView);
    }

    public String getTokenAndKey(String json) {
        String user = UserManager.getInstance().getUserData().getUserJson();
        if (TextUtils.isEmpty(user)) {
            //1、如果未登录，执行登录
            try {
                JSONObject jsonObject = new JSONObject(json);
                // getBoolean throws when needLogin is missing, so no login screen opens, but the
                // empty fields are still returned.
                boolean needLogin = jsonObject.getBoolean("needLogin");
                if (needLogin) {
                    Intent intent = new Intent();
                    intent.setClassName(activity, "com.cytavel.userbundle.business.login.LoginActivity");
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("token", "");
                jsonObject.put("mobile", "");
                jsonObject.put("userGuid", "");
                jsonObject.put("key", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        } else {
            //2、已登录
            try {
                String userPhone = UserManager.getInstance().getUserData().getMobile();
                JSONObject jsonObject = new JSONObject(user);
                // userGuid comes from the stored guid, and optString gives "" for an absent field,
                // so each of the four fields is present even when empty.
                jsonObject.put("userGuid", jsonObject.optString("guid"));
                jsonObject.put("key", jsonObject.optString("key"));
                jsonObject.put("token", jsonObject.optString("token"));
                // The mobile from UserManager is preferred; the stored JSON's mobile is used only
                // when that is null.
                jsonObject.put("mobile", userPhone == null ? jsonObject.optString("mobile") : userPhone);
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A stored user JSON that cannot be parsed yields "{}", which has none of the four
            // fields.
            return new JSONObject().toString();
        }
    }
}

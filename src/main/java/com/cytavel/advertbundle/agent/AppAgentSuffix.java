/*
 * Builds a user agent suffix of the form "; app=easybike; version=" followed by the version name
 * that AppVersionUtil returns for the app.
 */
package com.cytavel.advertbundle.agent;

import android.content.Context;

import com.cytavel.common.utils.AppVersionUtil;

public class AppAgentSuffix {
    public static String getUserAgentSuffix(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("; app=easybike");
        sb.append("; version=" + AppVersionUtil.getVersionName(context));
        return sb.toString();
    }
}

/*
 * Module whose telDialPhone opens the system dialer for a given URI string through ACTION_DIAL,
 * without placing the call.
 */
package com.dalbelio.hybrid.modules.moduleutils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

/**
 * 系统相关
 */
public class AppSystemUtils extends BaseUtils {

    public AppSystemUtils(Activity activity, WebView webView) {
        super(activity, webView);
        this.activity = activity;
        this.webView = webView;
    }

    public void telDialPhone(String tel){
        // The string is parsed unchanged with no scheme added, so the page is expected to send a
        // tel: URI.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(tel));
        activity.startActivity(intent);
    }

}

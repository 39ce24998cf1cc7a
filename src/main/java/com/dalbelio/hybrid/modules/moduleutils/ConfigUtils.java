/*
 * Module with no methods of its own; each call routed to it replies NOTEXIST.
 */
package com.dalbelio.hybrid.modules.moduleutils;

import android.app.Activity;
import android.webkit.WebView;

public class ConfigUtils extends BaseUtils {
    public ConfigUtils(Activity activity, WebView webView) {
        super(activity, webView);
    }
}

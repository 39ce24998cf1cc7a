/*
 * Module declaring no methods, so every call routed here yields NOTEXIST.
 */
package com.dalbelio.hybrid.modules.moduleutils;

import android.app.Activity;
import android.webkit.WebView;

public class PayUtils extends BaseUtils {
    public PayUtils(Activity activity, WebView webView) {
        super(activity, webView);
    }
}

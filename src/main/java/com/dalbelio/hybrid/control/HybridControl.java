/*
 * Object handed to the WebView as the page's JavaScript bridge. callNative is its only
 * script-callable method and forwards the JSON string to HybridAnalysis.
 */
package com.dalbelio.hybrid.control;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dalbelio.hybrid.IManagerModuleCheckListener;

public class HybridControl {

    private HybridAnalysis hybridAnalysis;

    public HybridControl(Activity activity, WebView webView, IManagerModuleCheckListener listener) {
        hybridAnalysis = new HybridAnalysis(activity, webView, listener);
    }

    /**
     * WebView runs annotated methods on a background thread, not on the UI thread.
     */
    @JavascriptInterface
    public void callNative(String jsonStr) {
        hybridAnalysis.handle(jsonStr);
    }

    /**
     * 预留方法，当前始终返回 null
     */
    public Object getClass(Object classNameObj){
        return null;
    }

    public void onDestroy() {
        if (hybridAnalysis != null) {
            hybridAnalysis.onDestroy();
            hybridAnalysis = null;
        }
    }
}

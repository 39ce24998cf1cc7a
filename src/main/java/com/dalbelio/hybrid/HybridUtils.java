/*
 * Builds a JavaScript call to the page's answer function from a result code, a callback id and a
 * result text. It posts that call to the UI thread, where the WebView evaluates it.
 */
package com.dalbelio.hybrid;

import android.app.Activity;
import android.webkit.WebView;

import com.dalbelio.hybrid.control.HybridCode;

import org.json.JSONObject;

/**
 * Answers page calls by running, on the UI thread, the page's
 * {@code JS_CALLBACK(code, callbackId, result)}.
 */
public class HybridUtils {

    /** The function the page defines to receive answers. */
    public static final String JS_CALLBACK = "HyCallBack";

    /**
     * Sends the code with an empty result string.
     */
    public static void HyCallBack(Activity activity, int code, String callbackId, WebView webView) {
        answer(activity, code, callbackId, "", webView);
    }

    public static void HyCallBack_OK(Activity activity, String callbackId, String result, WebView webView) {
        answer(activity, HybridCode.OK, callbackId, result, webView);
    }

    private static void answer(Activity activity, int code, String callbackId, String result, final WebView webView) {
        // Without an activity or a WebView the answer is dropped with no error.
        if (activity == null || webView == null) {
            return;
        }
        // Quoting turns the id and result into JS string literals. Code 0, id cb1 and result
        // {"a":1} give HyCallBack(0,"cb1","{\"a\":1}"); a null id becomes the bare literal null.
        final String script = JS_CALLBACK + "(" + code + "," + (callbackId == null ? "null" : JSONObject.quote(callbackId))
                + "," + JSONObject.quote(result) + ")";
        // evaluateJavascript must be called on the UI thread, while answers may be produced on any
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}

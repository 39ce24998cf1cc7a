/*
 * Base class for bridge modules. It holds the activity and webView, plus the list of method names
 * that ClassMap dispatches asynchronously after checking isAsyncMethod. Methods declared only here
 * cannot be called from the page.
 */
package com.dalbelio.hybrid.modules.moduleutils;

import android.app.Activity;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class BaseUtils {

    public WebView webView;
    public Activity activity;
    /** 异步方法名**/
    public List<String> asyncMethods = new ArrayList<>();

    public BaseUtils(Activity activity , WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }


    public boolean isAsyncMethod(String method) {
        return this.asyncMethods.contains(method);
    }

    /**
     * Registering a name changes the signature ClassMap looks for, from name(String) or name() to
     * name(String,String) or name(String). Duplicates are kept because this is a List.
     */
    public void registerAsyncMethod(String method) {
        this.asyncMethods.add(method);
    }

    /**
     * List.remove drops only the first occurrence, so a name registered twice stays async.
     */
    public void remoteAsyncMethod(String method){
        if(this.asyncMethods.contains(method))
            this.asyncMethods.remove(method);
    }

    /**
     * Also forgets every registered async name.
     */
    public void onDestroy() {
        webView = null;
        activity = null;
        asyncMethods.clear();
    }
}

/*
 * Turns each raw JSON message from the page into a HyCallEntity, checks that its classMap names a
 * registered module, and hands it to ClassMap for dispatch. Problems are reported to the page
 * through HybridUtils.HyCallBack with a HybridCode. onDestroy releases the activity and webView
 * and destroys the ClassMap, after which handle ignores every message.
 */
package com.dalbelio.hybrid.control;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;

import com.dalbelio.hybrid.HybridUtils;
import com.dalbelio.hybrid.IManagerModuleCheckListener;
import com.dalbelio.hybrid.JsonUtil;
import com.dalbelio.hybrid.entity.HyCallEntity;
import com.dalbelio.hybrid.modules.classmap.ClassMap;
import com.dalbelio.hybrid.modules.moduleutils.BaseUtils;

public class HybridAnalysis {

    private Activity activity;

    private WebView  webView;

    private ClassMap classMap;

    private IManagerModuleCheckListener listener;

    public HybridAnalysis(Activity activity, WebView webView, IManagerModuleCheckListener listener) {
        this.activity = activity;
        this.webView = webView;
        this.classMap = new ClassMap(activity, webView, listener);
        this.listener = listener;
    }

    public void handle(String jsonStr) {
        // Logs every raw message before parsing it.
        Log.d("Hybrid", jsonStr);
        if (classMap != null) {
            HyCallEntity entity = null;
            try {
                entity = JsonUtil.fromJson(jsonStr, HyCallEntity.class);
                // A null entity means the message did not parse. That case, like a missing
                // classMap, replies FAIL, with a null callbackId when nothing could be read.
                if (entity == null || entity.getClassMap() == null) {
                    HybridUtils.HyCallBack(activity, HybridCode.FAIL, entity != null ? entity.getCallbackId() : null, webView);

                } else {
                    // With no listener, no reply is sent at all.
                    if (listener != null) {
                        BaseUtils baseUtils = listener.checkModuleUtils(entity.getClassMap());
                        if(baseUtils != null){
                            // ClassMap looks the same module up again through the listener before
                            // it invokes anything.
                            classMap.handle(entity, entity.getClassMap());
                        }else{
                            HybridUtils.HyCallBack(activity, HybridCode.NOTEXIST_CLASSMAP, entity.getCallbackId(), webView);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                HybridUtils.HyCallBack(activity, HybridCode.FAIL, entity != null ? entity.getCallbackId() : null, webView);
            }
        }
    }

    public void onDestroy() {
        activity = null;
        webView = null;
        if (classMap != null) {
            classMap.onDestroy();
            classMap = null;
        }
    }
}

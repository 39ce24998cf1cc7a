/*
 * Receives share requests from the web page as JSON and hands them to the host WebActivity. Each
 * public entry point parses its payload with GsonUtils and calls a private helper. The helpers
 * drop null payloads, act only when the activity is a WebActivity, and run the WebActivity call on
 * the UI thread if the activity is not finishing by then. directItemShare reports a direct share,
 * initDirectShare performs one, and thirdPartyShowShareBtnWithParams starts an event share.
 */
package com.cytavel.advertbundle.business.web.hybrid.module;

import android.app.Activity;
import android.webkit.WebView;

import com.dalbelio.hybrid.modules.moduleutils.ShareUtils;
import com.cytavel.advertbundle.business.share.base.model.entity.DirectSharePro;
import com.cytavel.advertbundle.business.share.base.model.entity.EventSharePro;
import com.cytavel.advertbundle.business.web.WebActivity;
import com.cytavel.common.util.GsonUtils;

public class EasyBikeShareUtils extends ShareUtils {
    public EasyBikeShareUtils(Activity activity, WebView webView) {
        super(activity, webView);
    }


    private void initDirectItemShare(final DirectSharePro directSharePro) {
        if (directSharePro == null) {
            return;
        }
        if (activity instanceof WebActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked when the Runnable runs, since the activity can finish after it was
                    // posted.
                    if (activity != null && !activity.isFinishing()) {
                        ((WebActivity) activity).reportDirectShare(directSharePro);
                    }
                }
            });
        }
    }

    /**
     * Overloaded with the EventSharePro version; the class parsed in the caller decides which one
     * runs.
     */
    private void initShare(DirectSharePro directSharePro) {
        if (directSharePro == null) {
            return;
        }
        if (activity instanceof WebActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && !activity.isFinishing()) {
                        ((WebActivity) activity).shareDirect(directSharePro);
                    }
                }
            });
        }

    }

    private void initShare(final EventSharePro eventSharePro) {
        if (eventSharePro == null) {
            return;
        }
        if (activity instanceof WebActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && !activity.isFinishing()) {
                        ((WebActivity) activity).shareEvent(eventSharePro, true);
                    }

                }
            });
        }
    }

    public void directItemShare(String json) {
        try {
            initDirectItemShare(GsonUtils.fromJson(json, DirectSharePro.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initDirectShare(String json) {
        try {
            initShare(GsonUtils.fromJson(json, DirectSharePro.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void thirdPartyShowShareBtnWithParams(String json) {
        try {
            // Parsing as EventSharePro picks the event overload at compile time, which passes true
            // to shareEvent just as the nav bar does.
            initShare(GsonUtils.fromJson(json, EventSharePro.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

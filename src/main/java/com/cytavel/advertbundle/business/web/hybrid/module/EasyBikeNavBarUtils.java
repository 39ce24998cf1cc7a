/*
 * Lets the web page set the navigation bar's right-hand action. initRightActionOrIcon reads an
 * integer type from JSON and routes it to customer service, a ride-report share or a general event
 * share. Each branch acts only when the host activity is a WebActivity, and it runs the call on
 * the UI thread, skipping it if the activity is finishing by then. Share payloads come from the
 * "proData" string and are parsed with GsonUtils.
 */
package com.cytavel.advertbundle.business.web.hybrid.module;

import android.app.Activity;
import android.webkit.WebView;

import com.dalbelio.hybrid.modules.moduleutils.NavBarUtils;
import com.cytavel.advertbundle.business.share.base.model.entity.EventSharePro;
import com.cytavel.advertbundle.business.share.base.model.entity.RideSharePro;
import com.cytavel.advertbundle.business.web.WebActivity;
import com.cytavel.common.util.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EasyBikeNavBarUtils extends NavBarUtils {
    /**
     * 分享骑行详情报告按钮
     */
    public static final int TYPE_NAVBAR_RIGHT_SHARE = 1;
    /**
     * 导航栏右侧客服入口
     */
    public static final int TYPE_NAVBAR_RIGHT_CUSTSERVIER = 2;
    /**
     * 分享主链
     */
    public static final int TYPE_NAVBAR_RIGHT_DEF_SHARE = 3;


    public EasyBikeNavBarUtils(Activity activity, WebView webView) {
        super(activity, webView);
    }

    private void initCustService() {
        if (activity instanceof WebActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked inside the Runnable because the activity can finish between posting
                    // and running.
                    if (activity != null && !activity.isFinishing()) {
                        ((WebActivity) activity).setupCustomerServiceAction();
                    }
                }
            });
        }
    }

    private void initRideShare(final RideSharePro rideSharePro) {
        // A null payload, such as a proData that parses to nothing, leaves the bar unchanged.
        if (rideSharePro == null) {
            return;
        }
        if (activity instanceof WebActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && !activity.isFinishing()) {
                        ((WebActivity) activity).shareRide(rideSharePro);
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

    /**
     * 设置自定义右键，如客服，分享，其他
     */
    public void initRightActionOrIcon(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            // getInt throws JSONException when type is missing or not numeric, and the catch below
            // handles it. Types other than 1, 2 or 3 are ignored.
            int type = jsonObj.getInt("type");
            if (type == TYPE_NAVBAR_RIGHT_SHARE) {
                // Types 1 and 3 require proData as a string; type 2 needs no payload.
                initRideShare(GsonUtils.fromJson(jsonObj.getString("proData"), RideSharePro.class));
            } else if (type == TYPE_NAVBAR_RIGHT_CUSTSERVIER) {
                initCustService();
            } else if (type == TYPE_NAVBAR_RIGHT_DEF_SHARE) {
                initShare(GsonUtils.fromJson(jsonObj.getString("proData"), EventSharePro.class));
            }
        } catch (JSONException e) {
            // Only JSONException is caught here.
            e.printStackTrace();
        }
    }
}

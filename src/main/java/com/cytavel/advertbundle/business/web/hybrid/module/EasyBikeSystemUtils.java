/*
 * Gives the web page phone dialing, the current city as JSON, and a way back to the main activity.
 * Parse and location errors are logged through Logger rather than thrown back to the page.
 */
package com.cytavel.advertbundle.business.web.hybrid.module;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dalbelio.hybrid.modules.moduleutils.AppSystemUtils;
import com.cytavel.common.log.Logger;
import com.cytavel.core.utils.SystemUtils;
import com.cytavel.mapbundle.CityLocation;

import org.json.JSONObject;

public class EasyBikeSystemUtils extends AppSystemUtils {

    private static final String TAG = "EasyBikeSystemUtils";

    public EasyBikeSystemUtils(Activity activity, WebView webView) {
        super(activity, webView);
    }

    public void call(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // A missing tel throws and is logged, so nothing is dialed.
            String tel = jsonObject.getString("tel");
            SystemUtils.callPhone(activity, tel);
        } catch (Exception e) {
            Logger.e(TAG, "h5 call phone error", e);
        }
    }

    public String getCityInfo() {
        // Stays null if building the object fails; otherwise it becomes a JSON string with
        // cityCode, cityName and adCode from CityLocation.
        String result = null;
        try {
            JSONObject object = new JSONObject();
            object.put("cityCode", CityLocation.getInstance().getCityCode());
            object.put("cityName", CityLocation.getInstance().getCityName());
            object.put("adCode", CityLocation.getInstance().getAdCode());
            result = object.toString();
        } catch (Exception e) {
            Logger.e(TAG, "h5 getCityInfo error", e);
        }
        return result;
    }

    public void jumpToHome() {
        Intent intent = new Intent();
        intent.setClassName(activity.getBaseContext(), "com.cytavel.atlas.business.main.MainActivity");
        // CLEAR_TOP together with NEW_TASK brings an existing main activity forward and finishes
        // the activities above it in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}

/*
 * Gives the app version through AppVersionUtil and the device's ANDROID_ID from secure settings.
 */
package com.cytavel.core.utils;

import android.content.Context;
import android.provider.Settings;

import com.cytavel.common.utils.AppVersionUtil;

public class DeviceUtils {

    public static String getAppVersion(Context context) {
        // Same result as AppVersionUtil.getVersionName, so "" rather than null when unknown.
        return AppVersionUtil.getVersionName(context);
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

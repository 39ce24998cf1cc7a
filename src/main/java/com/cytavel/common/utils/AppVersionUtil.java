/*
 * Reads the running app's own version name through PackageManager, never returning null.
 */
package com.cytavel.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppVersionUtil {

    /**
     * The installed package's versionName, or "" when it has none or the package can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for the basic package info only, which already holds versionName.
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

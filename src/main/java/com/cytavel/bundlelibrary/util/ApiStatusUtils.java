/*
 * Keeps only the latest status per action: each record call overwrites the previous value stored
 * under that action's key.
 */
package com.cytavel.bundlelibrary.util;

import android.content.Context;
import android.util.Log;

/**
 * Records the last status of an API action (e.g. "1" sent, "2" answered): logged, and kept in the
 * preferences file "api_status" under the action's name.
 */
public class ApiStatusUtils {

    public static void record(Context context, String action, String status) {
        Log.i("ApiStatus", action + ": " + status);
        // apply writes to disk in the background, so the call returns at once and does not block
        // the caller's thread.
        context.getSharedPreferences("api_status", Context.MODE_PRIVATE).edit().putString(action, status).apply();
    }
}

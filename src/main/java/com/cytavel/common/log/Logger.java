/*
 * Thin static wrappers over android.util.Log: debug logs at debug level under TAG, log at info
 * level with the given tag, and e and error at error level, error also under TAG.
 */
package com.cytavel.common.log;

import android.util.Log;

/**
 * Logcat output; calls without a tag use {@link #TAG}.
 */
public class Logger {

    public static final String TAG = "Cytavel";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}

/*
 * Wraps one SharedPreferences file per instance. Reads go straight to the file. Each put stores a
 * single key with apply, so the next read sees the value at once while the disk write finishes in
 * the background.
 */
package com.cytavel.storage.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings in a SharedPreferences file: get(Context) is the app's default file
 * (packageName_preferences), get(Context, name) a named one.
 */
public class PreferenceStore {

    private final SharedPreferences prefs;

    private PreferenceStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static PreferenceStore get(Context context) {
        // This is the same file name HostExample opens to read home.msg.time and unread.message.
        return get(context, context.getPackageName() + "_preferences");
    }

    public static PreferenceStore get(Context context, String name) {
        // A new wrapper is made on every call; it keeps no state beyond the preferences handle.
        return new PreferenceStore(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}

/*
 * Gives the bundle its environment name and server addresses. They are read from the shared
 * "environment" preferences file once init has supplied a context, and come from built-in defaults
 * before that. One init call, with any context, serves every later caller through the single
 * shared instance.
 */
package com.cytavel.environmentbundle;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The environment settings, read from the host app's SharedPreferences file "environment" (keys
 * "env", "api.address", "pay.api.address").
 */
public class EnvironmentManager {

    public static final String PREFS_NAME = "environment";
    public static final String KEY_ENVIRONMENT = "env";
    public static final String KEY_API_ADDRESS = "api.address";
    public static final String KEY_PAY_API_ADDRESS = "pay.api.address";

    private static final EnvironmentManager INSTANCE = new EnvironmentManager();

    private Context context;

    public static EnvironmentManager getInstance() {
        return INSTANCE;
    }

    /** Gives the settings a context to read them through; until then the defaults apply. */
    public EnvironmentManager init(Context context) {
        // Keeping the application context rather than the one passed lets a screen's context be
        // handed in without tying the singleton to that screen.
        this.context = context.getApplicationContext();
        return this;
    }

    /** One of "dev", "devTest", "fat", "uat", "vuat", "pro". */
    public String getEnvironment() {
        return read(KEY_ENVIRONMENT, "pro");
    }

    public String getApiAddress() {
        return read(KEY_API_ADDRESS, "https://api.example.com/");
    }

    public String getPayApiAddress() {
        return read(KEY_PAY_API_ADDRESS, "https://pay.example.com/");
    }

    private String read(String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        // Each read goes back to the preferences file, so a value the host writes later, such as
        // api.address, is seen by the next getter call without another init.
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }
}

/*
 * Routes every tracking call to record, which logs the event name and the event serialized with
 * GsonUtils at info level under the tag UbtLogger. The log, logClick, logClickEvent and
 * logPageView methods all forward to the matching onEvent overload, so they give identical output.
 */
package com.cytavel.corebundle.ubt;

import android.content.Context;

import com.cytavel.bundlelibrary.ubt.ClickBtnLogEvent;
import com.cytavel.bundlelibrary.ubt.ClickResourceLogEvent;
import com.cytavel.bundlelibrary.ubt.PageViewLogEvent;
import com.cytavel.common.log.Logger;
import com.cytavel.common.util.GsonUtils;
import com.talrelia.ckubt.event.UBTEvent;

/**
 * Tracking: each event is written to the log as "name json".
 */
public class UbtLogger {

    public static void onEvent(Context context, ClickBtnLogEvent event) {
        record("click_btn", event);
    }

    public static void onEvent(Context context, ClickResourceLogEvent event) {
        record("click_resource", event);
    }

    public static void onEvent(Context context, PageViewLogEvent event) {
        record("page_view", event);
    }

    /**
     * keyValues: key, value, key, value ...
     */
    public static void onEvent(Context context, UBTEvent event, String... keyValues) {
        // The key/value strings are logged as one JSON array, e.g. ("id", "5") gives ["id","5"];
        // they are not paired into an object.
        record(event.getKey(), keyValues);
    }

    public static void logEvent(Context context, UBTEvent event, String[] keyValues) {
        onEvent(context, event, keyValues);
    }

    public static void log(Context context, ClickResourceLogEvent event) {
        onEvent(context, event);
    }

    public static void log(Context context, PageViewLogEvent event) {
        onEvent(context, event);
    }

    public static void logClick(Context context, ClickBtnLogEvent event) {
        onEvent(context, event);
    }

    public static void logClick(Context context, ClickResourceLogEvent event) {
        onEvent(context, event);
    }

    public static void logClickEvent(Context context, ClickBtnLogEvent event) {
        onEvent(context, event);
    }

    public static void logPageView(Context context, PageViewLogEvent event) {
        onEvent(context, event);
    }

    private static void record(String name, Object data) {
        // GsonUtils.toJson uses a default Gson, so null fields are dropped from the logged JSON.
        Logger.log("UbtLogger", name + " " + GsonUtils.toJson(data));
    }
}

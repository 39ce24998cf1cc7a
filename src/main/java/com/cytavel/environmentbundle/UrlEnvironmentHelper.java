/*
 * Appends one encoded name=value pair to a page URL as plain text, choosing & or ? by whether the
 * URL already holds a "?".
 */
package com.cytavel.environmentbundle;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Adds the tracking query parameters to page URLs.
 */
public class UrlEnvironmentHelper {

    /** Adds channel=<channel>, e.g. app_dc_map_tc01. */
    public static String appendChannel(String url, String channel) {
        return appendParam(url, "channel", channel);
    }

    /** Adds source=<source>, e.g. app_uc_b01. */
    public static String appendAdSource(String url, String source) {
        return appendParam(url, "source", source);
    }

    private static String appendParam(String url, String name, String value) {
        // An empty or null URL or value returns the URL as given, so no bare "name=" is ever
        // added.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(value)) {
            return url;
        }
        // appended as text: a "#latlng#" placeholder (LatLngReplacer, replaced later) is no fragment
        return url + (url.contains("?") ? "&" : "?") + name + "=" + Uri.encode(value);
    }
}

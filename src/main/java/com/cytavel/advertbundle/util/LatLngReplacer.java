/*
 * Replaces every "#latlng#" in a URL with lat and lng query values taken from CityLocation's
 * current position.
 */
package com.cytavel.advertbundle.util;

import com.amap.api.maps.model.LatLng;

import com.cytavel.mapbundle.CityLocation;

/**
 * Description : 参数替换类
 */

public class LatLngReplacer {

    public static String replaceLatLng(String url) {
        String latlng = "#latlng#";
        LatLng latLng = CityLocation.getInstance().getCurrentLatLng();
        // replaceAll takes the placeholder as a regex, in which # has no special meaning.
        return url.replaceAll(latlng, "lat=" + latLng.latitude + "&lng=" + latLng.longitude);
    }

}

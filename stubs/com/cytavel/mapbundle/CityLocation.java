// Stands in for the host's map bundle (com.cytavel.mapbundle), which is not available: holds the last
// AMapLocation the host handed it; every getter answers null until the host has set one.
package com.cytavel.mapbundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;

public class CityLocation {

    private static final CityLocation INSTANCE = new CityLocation();

    private volatile AMapLocation location;

    public static CityLocation getInstance() {
        return INSTANCE;
    }

    public void setLocation(AMapLocation location) {
        this.location = location;
    }

    public AMapLocation getLocation() {
        return location;
    }

    public String getCityCode() {
        AMapLocation l = location;
        return l == null ? null : l.getCityCode();
    }

    public String getAdCode() {
        AMapLocation l = location;
        return l == null ? null : l.getAdCode();
    }

    public String getCityName() {
        AMapLocation l = location;
        return l == null ? null : l.getCity();
    }

    public LatLng getCurrentLatLng() {
        AMapLocation l = location;
        return l == null ? null : new LatLng(l.getLatitude(), l.getLongitude());
    }
}

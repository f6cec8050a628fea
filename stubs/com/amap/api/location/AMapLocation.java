// Stand-in for the AMap SDK's location.AMapLocation: a located position (android.location.Location) with its city
// and an error code (0 = located).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String city;
    private int errorCode;
    private String errorInfo = "success";

    public AMapLocation(String provider) {
        super(provider);
    }

    void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}

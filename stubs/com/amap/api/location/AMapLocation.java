// Stand-in for the AMap SDK's location.AMapLocation: a located position (android.location.Location) with its city
// and address and an error code (0 = located).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String city;
    private String address;
    private int errorCode;
    private String errorInfo = "success";

    public AMapLocation(String provider) {
        super(provider);
    }

    void setCity(String city) {
        this.city = city;
    }

    void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}

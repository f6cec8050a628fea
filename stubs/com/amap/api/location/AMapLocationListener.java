// Stand-in for the AMap SDK's location.AMapLocationListener: receives the located position.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}

// Stand-in for the AMap SDK's maps.model.BitmapDescriptorFactory: icons from drawable/mipmap resources.
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}

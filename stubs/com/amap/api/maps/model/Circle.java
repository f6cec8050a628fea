// Stand-in for the AMap SDK's maps.model.Circle: a circle the code added to an AMap.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Circle {
    private final AMap map;
    private final CircleOptions options;

    public Circle(AMap map, CircleOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getCenter() {
        return options.getCenter();
    }

    public double getRadius() {
        return options.getRadius();
    }

    public void remove() {
        map.removeOverlay(this);
    }
}

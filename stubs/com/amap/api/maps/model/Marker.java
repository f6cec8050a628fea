// Stand-in for the AMap SDK's maps.model.Marker: a point the code added to an AMap.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Marker {
    private final AMap map;
    private final MarkerOptions options;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void remove() {
        map.removeOverlay(this);
    }

    /** Puts the InfoWindowAdapter's view for this marker into the MapView (one window at a time). */
    public void showInfoWindow() {
        map.showInfoWindow(this);
    }
}

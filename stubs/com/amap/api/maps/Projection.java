// Stand-in for the AMap SDK's maps.Projection: screen pixels of the MapView <-> positions, around the camera centre
// (a flat projection: 256 * 2^zoom px per 360 degrees, both ways).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final CameraPosition camera;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    private double pxPerDegree() {
        return 256 * Math.pow(2, camera.zoom) / 360;
    }

    public Point toScreenLocation(LatLng p) {
        return new Point((int) Math.round(width / 2.0 + (p.longitude - camera.target.longitude) * pxPerDegree()),
                (int) Math.round(height / 2.0 - (p.latitude - camera.target.latitude) * pxPerDegree()));
    }

    public LatLng fromScreenLocation(Point p) {
        return new LatLng(camera.target.latitude - (p.y - height / 2.0) / pxPerDegree(),
                camera.target.longitude + (p.x - width / 2.0) / pxPerDegree());
    }
}

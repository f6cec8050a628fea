// Stand-in for the AMap SDK's maps.CameraUpdateFactory: camera moves (zoom levels 3 to 20, 256 px per world at 0).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    static float clampZoom(double zoom) {
        return (float) Math.max(3, Math.min(20, zoom));
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(target, clampZoom(zoom)));
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(target, c.zoom));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate((c, w, h) -> new CameraPosition(c.target, clampZoom(c.zoom - 1)));
    }

    /** Centres the box and takes the largest zoom that fits it in the view less the padding (view not laid out: zoom kept). */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((c, w, h) -> {
            LatLng sw = bounds.southwest, ne = bounds.northeast;
            LatLng centre = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
            if (w - 2 * padding <= 0 || h - 2 * padding <= 0) {
                return new CameraPosition(centre, c.zoom);
            }
            double pxPerDegree = Math.min((w - 2 * padding) / Math.max(ne.longitude - sw.longitude, 1e-9),
                    (h - 2 * padding) / Math.max(ne.latitude - sw.latitude, 1e-9));
            return new CameraPosition(centre, clampZoom(Math.floor(Math.log(pxPerDegree * 360 / 256) / Math.log(2))));
        });
    }
}

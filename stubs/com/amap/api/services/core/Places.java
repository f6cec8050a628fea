// Stand-in part of the AMap SDK (no such class in it): the small place data (places.json) that the stand-ins of
// POI search, reverse geocoding and location answer from, in place of AMap's servers.
package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Caches places.json from the classpath as an unmodifiable list after the first successful read,
 * under the class lock; nearest compares squared offsets, with longitude scaled by cos(latitude),
 * and keeps the first of equal ones.
 */
public final class Places {
    private static List<PoiItem> all;

    private Places() {
    }

    public static synchronized List<PoiItem> all() {
        if (all == null) {
            try (InputStream in = Places.class.getResourceAsStream("/com/amap/api/services/core/places.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                JSONArray a = new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
                List<PoiItem> list = new ArrayList<>();
                for (int i = 0; i < a.length(); i++) {
                    JSONObject o = a.getJSONObject(i);
                    list.add(new PoiItem(o.getString("name"), o.getString("address"), o.getString("city"),
                            o.getString("district"), new LatLonPoint(o.getDouble("lat"), o.getDouble("lng"))));
                }
                all = Collections.unmodifiableList(list);
            } catch (Exception e) {
                throw new IllegalStateException("places.json", e);
            }
        }
        return all;
    }

    public static PoiItem nearest(double lat, double lng) {
        PoiItem best = null;
        double bestD = Double.MAX_VALUE;
        for (PoiItem p : all()) {
            double dy = p.getLatLonPoint().getLatitude() - lat;
            double dx = (p.getLatLonPoint().getLongitude() - lng) * Math.cos(Math.toRadians(lat));
            if (dx * dx + dy * dy < bestD) {
                bestD = dx * dx + dy * dy;
                best = p;
            }
        }
        return best;
    }

    /** City, district and street, e.g. 上海市黄浦区人民大道120号. */
    public static String formatAddress(PoiItem p) {
        return p.getCityName() + p.getAdName() + p.getSnippet();
    }
}

// Stand-in for the city picker's CityPickerView (com.lljjcoder.style.citypickerview): loads the region data (region.json beside this class) once.
package com.lljjcoder.style.citypickerview;

import android.content.Context;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class CityPickerView {

    private static JSONArray regions;

    /** Provinces, each {name, cities:[{name, districts:[{name}]}]}. */
    public static synchronized JSONArray regions() {
        if (regions == null) {
            // Loaded once from a classpath resource; a missing or unreadable file throws
            // IllegalStateException rather than leaving the picker empty.
            try (InputStream in = CityPickerView.class.getResourceAsStream("/com/lljjcoder/region.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                regions = new JSONArray(out.toString("UTF-8"));
            } catch (Exception e) {
                throw new IllegalStateException("region data missing", e);
            }
        }
        return regions;
    }

    public void init(Context context) {
        regions();
    }
}

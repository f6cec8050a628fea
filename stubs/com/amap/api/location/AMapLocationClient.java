// Stand-in for the AMap SDK's location.AMapLocationClient: startLocation reports one location on the main looper,
// from system properties amap.lat / amap.lng (default 31.2304 / 121.4737, vehicle A's place), with the city of the
// nearest place in places.json (when the option asks for the address).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

public class AMapLocationClient {
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(Double.parseDouble(System.getProperty("amap.lat", "31.2304")));
        location.setLongitude(Double.parseDouble(System.getProperty("amap.lng", "121.4737")));
        if (option.isNeedAddress()) {
            location.setCity(Places.nearest(location.getLatitude(), location.getLongitude()).getCityName());
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        });
    }

    /** Releases the client: a report not yet delivered is dropped. */
    public void onDestroy() {
        listener = null;
    }
}

// Stand-in for the AMap SDK's maps.UiSettings: the map's control switches. The stand-in draws no controls, and taps
// on markers and the map reach their listeners whatever the gesture switch says (as on the real map).
package com.amap.api.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }

    public void setLogoBottomMargin(int margin) {
    }
}

// Stand-in for the AMap SDK's maps.MapView: a plain FrameLayout that draws no map. Its AMap keeps what the code
// adds; a tap (touch up) goes to the marker under it or to the map click listener; info windows are its children.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private AMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    // Nothing is rendered, so the lifecycle calls have nothing to start, stop or save.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
            getMap().tap(event.getX(), event.getY());
        }
        return true;
    }
}

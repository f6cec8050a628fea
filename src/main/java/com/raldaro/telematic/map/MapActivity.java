/*
 * Fills the map in two steps that must run in this order: initView binds the MapView and its AMap
 * and registers this activity as the info window adapter, then initData reads the ResLocation
 * extra, places the marker and moves the camera. The same ResLocation later supplies the info
 * window text. Each lifecycle override passes its stage on to the MapView after calling super. No
 * presenter is attached.
 */
package com.raldaro.telematic.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.raldaro.telematic.R;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.base.BasePresenter;
import com.raldaro.telematic.base.BaseViewCallback;
import com.raldaro.telematic.model.res.ResLocation;
import com.raldaro.telematic.view.TitleView;

/**
 * 车辆位置：标题为车辆名称，地图上标出车辆所在位置
 */
public class MapActivity extends BaseActivity<BaseViewCallback, BasePresenter<BaseViewCallback>> implements AMap.InfoWindowAdapter {

    /**
     * Intent extra key; its value must be a ResLocation put in as a Serializable.
     */
    public static final String VEHICLE_LOCATION = "vehicleLocation";
    private MapView mMapView;
    private AMap aMap;
    private ResLocation resLocation;

    @Override
    protected int layoutResId() {
        return R.layout.activity_map;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mMapView = findViewById(R.id.map_view);
        // The MapView gets onCreate with the saved state before getMap is used; the lifecycle
        // overrides below keep it in step afterwards.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // With this registered, AMap asks getInfoWindow and then getInfoContents for the marker's
        // window.
        aMap.setInfoWindowAdapter(this);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // A missing extra leaves resLocation null and the next line throws, so callers must always
        // supply VEHICLE_LOCATION.
        resLocation = (ResLocation) getIntent().getSerializableExtra(VEHICLE_LOCATION);
        ((TitleView) findViewById(R.id.topbar)).setTitle(resLocation.getVehicleName());
        LatLng latLng = new LatLng(Double.valueOf(resLocation.getLatitude()), Double.valueOf(resLocation.getLongitude()));
        // showInfoWindow opens the window right away, without waiting for a tap on the marker.
        aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_maker)).position(latLng)).showInfoWindow();
        // Jumps straight to zoom level 16 centred on the vehicle, with no animation.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
    }

    @Override
    protected BasePresenter<BaseViewCallback> createPresenter() {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps AMap's default window frame and lets getInfoContents supply only
        // the inner view.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // A fresh view is inflated on each call with no parent, because AMap places it itself.
        View view = LayoutInflater.from(this).inflate(R.layout.custom_info_window, null);
        ((TextView) view.findViewById(R.id.tv_location_name)).setText(resLocation.getPositionName());
        ((TextView) view.findViewById(R.id.tv_location_time)).setText(resLocation.getCurrentTime());
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}

/*
 * Shows a vehicle's detail page: four ride statistics in a two-column grid, a static map marking
 * the vehicle's last known position, and start-ride and end-ride controls. Vehicle info arrives as
 * a serialized argument or through setResVehicleInfo. Once the presenter is attached, it requests
 * the ride totals and the current position by VIN, and the success callbacks fill in the statistic
 * items and place the map marker. Taps on the marker or its info window open MapActivity with the
 * stored location, while the ride controls hand off to a sibling HomeControlFragment.
 */
package com.raldaro.telematic.fragment.homeSub;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.raldaro.telematic.R;
import com.raldaro.telematic.adapter.CarDetailAdapter;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.base.BaseFragment;
import com.raldaro.telematic.map.MapActivity;
import com.raldaro.telematic.model.res.ResAllRideDetail;
import com.raldaro.telematic.model.res.ResCarDetailItem;
import com.raldaro.telematic.model.res.ResLocation;
import com.raldaro.telematic.model.res.ResVehicleInfo;
import com.raldaro.telematic.presenter.HomeDetailPresenter;
import com.raldaro.telematic.utils.ToastUtil;
import com.raldaro.telematic.view.slidelockview.OnLockListener;
import com.raldaro.telematic.view.slidelockview.SlideHorLockView;
import com.raldaro.telematic.viewback.HomeDetailView;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeDetailFragment extends BaseFragment<HomeDetailView, HomeDetailPresenter> implements HomeDetailView,
        AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, GeocodeSearch.OnGeocodeSearchListener, AMap.OnInfoWindowClickListener, View.OnClickListener, OnLockListener {

    /**
     * Bundle key under which newInstance stores the vehicle info and onCreate reads it back.
     */
    public static final String VEHICLEINFO = "vehicleInfo";
    private RecyclerView mRvCarDetail;
    private List<ResCarDetailItem> resCarDetailItems;
    private CarDetailAdapter carDetailAdapter;
    private QMUIButton btnHomeNoLocation;
    private MapView mMapView;
    private AMap aMap;
    /**
     * Info window view inflated on first use by getInfoContents and reused for every later marker.
     */
    View infoWindow = null;
    /**
     * Last position delivered by the presenter; it feeds the info window text and the MapActivity
     * bundle, and stays null until the first position arrives.
     */
    private ResLocation resLocation;
    private ResVehicleInfo resVehicleInfo;
    private FrameLayout flHomeMap;
    private SlideHorLockView svHomeControlEndRide;
    private QMUILinearLayout llHomeControlStartRide;
    private RecyclerView rvCarDetail;

    public void setResVehicleInfo(ResVehicleInfo resVehicleInfo) {
        this.resVehicleInfo = resVehicleInfo;
        ifPresenterAttached(new ExecutePresenter<HomeDetailPresenter>() {
            @Override
            public void run(HomeDetailPresenter mPresenter) {
                // Both requests run only for a non-empty VIN and only once the presenter is
                // attached; otherwise the info is stored and onLazyInitView fetches it.
                if (resVehicleInfo != null && !TextUtils.isEmpty(resVehicleInfo.getVin())) {
                    mPresenter.getTotalJournet(resVehicleInfo.getVin());
                    mPresenter.getCurrentPosition(resVehicleInfo.getVin());
                }
            }
        });
    }

    /**
     * Puts the vehicle info into the arguments so that onCreate can restore it when the fragment
     * is created.
     */
    public static HomeDetailFragment newInstance(ResVehicleInfo resVehicleInfo) {
        HomeDetailFragment fragment = new HomeDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(VEHICLEINFO, resVehicleInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            resVehicleInfo = (ResVehicleInfo) getArguments().getSerializable(VEHICLEINFO);
        }
        // Placeholder items are built here, before any view exists, so onLazyInitView always has
        // four items to hand to the adapter.
        createCarDetailItems();
    }

    private void createCarDetailItems() {
        resCarDetailItems = new ArrayList<>();
        // Items are added in a fixed order (distance, average speed, top speed, ride time), and
        // getTotalJournetSuccess overwrites them by index 0 to 3, so the two orders must match;
        // "--" stands in until data arrives, giving "--km" for example.
        ResCarDetailItem carDetailItem = new ResCarDetailItem(String.format("%skm", "--"), "总累计里程", R.drawable.circle_shape_blue, R.mipmap.all_mileage, R.drawable.line_shape_blue);
        resCarDetailItems.add(carDetailItem);
        carDetailItem = new ResCarDetailItem(String.format("%skm/h", "--"), "平均总车速", R.drawable.circle_shape_red, R.mipmap.average_speed, R.drawable.line_shape_red);
        resCarDetailItems.add(carDetailItem);
        carDetailItem = new ResCarDetailItem(String.format("%skm/h", "--"), "最高速度", R.drawable.circle_shape_green, R.mipmap.high_speed, R.drawable.line_shape_green);
        resCarDetailItems.add(carDetailItem);
        carDetailItem = new ResCarDetailItem(String.format("%sh", "--"), "总骑行时间", R.drawable.circle_shape_yellow, R.mipmap.ride_time, R.drawable.line_shape_yellow);
        resCarDetailItems.add(carDetailItem);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRvCarDetail = findViewById(R.id.rv_car_detail);
        btnHomeNoLocation = findViewById(R.id.btn_home_no_location);
        mMapView = findViewById(R.id.home_map);
        // The MapView must receive onCreate with the saved state before getMap is called;
        // onResume, onPause and onDestroyView forward the rest of the lifecycle.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        // With zoom controls and all gestures off, the map acts as a fixed preview and only marker
        // and info-window taps react.
        uiSettings.setAllGesturesEnabled(false);
        aMap.setMapType(3);
        aMap.setOnMarkerClickListener(this);//设置监听
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
        flHomeMap = findViewById(R.id.fl_home_map);
        svHomeControlEndRide = findViewById(R.id.sv_home_control_end_ride);
        llHomeControlStartRide = findViewById(R.id.ll_home_control_start_ride);
        llHomeControlStartRide.setOnClickListener(this);
        svHomeControlEndRide.setOnLockListener(this);
        rvCarDetail = findViewById(R.id.rv_car_detail);
    }

    @Override
    protected HomeDetailPresenter createPresenter() {
        return new HomeDetailPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMapView.onDestroy();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The adapter is created only when the activity is attached and placeholder items exist;
        // getTotalJournetSuccess reads carDetailAdapter, so it depends on this step having run.
        if (_mActivity != null && resCarDetailItems != null && resCarDetailItems.size() > 0) {
            carDetailAdapter = new CarDetailAdapter(_mActivity, resCarDetailItems);
            mRvCarDetail.setAdapter(carDetailAdapter);
            mRvCarDetail.setLayoutManager(new GridLayoutManager(_mActivity, 2));
        }
        // Re-applies the info read from the arguments, which starts the totals and position
        // requests now that the presenter can be reached.
        setResVehicleInfo(resVehicleInfo);
    }

    public void moveLocation(LatLng latLng, int zoom) {
        // The map is cleared first, so a single marker shows the current position.
        aMap.clear();
        aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_maker)).setInfoWindowOffset(0, QMUIDisplayHelper.dp2px(_mActivity, 20)).position(latLng)).showInfoWindow();
        // The camera target sits 0.02 degrees of latitude north of the marker, so the marker shows
        // below the centre with space above it for the info window; for example, a marker at 31.20
        // gives a camera target of 31.22.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLng.latitude + 0.02, latLng.longitude), zoom));

    }

    /**
     * 地址逆解析
     */
    private void getAdressDetail(LatLng latLng) {
        // A new GeocodeSearch is created on each call, and its result comes back asynchronously in
        // onRegeocodeSearched.
        GeocodeSearch geocoderSearch = new GeocodeSearch(_mActivity);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // latLonPoint参数表示一个Latlng(经纬度)，第二个参数表示范围多少米，GeocodeSearch.AMAP表示是国测局坐标系还是高德坐标系
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        // 设置异步逆地理编码请求
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 监听自定义infowindow窗口的infocontents事件回调
     */
    @Override
    public View getInfoContents(Marker marker) {
        // The view is inflated once and then only has its text refreshed; if resLocation is null,
        // the text views keep whatever they last showed.
        if (infoWindow == null) {
            infoWindow = LayoutInflater.from(_mActivity).inflate(R.layout.custom_info_window, null);
        }
        TextView tvLocationName = infoWindow.findViewById(R.id.tv_location_name);
        if (tvLocationName != null && resLocation != null) {
            tvLocationName.setText(resLocation.getPositionName());
        }
        TextView tvLocationTime = infoWindow.findViewById(R.id.tv_location_time);
        if (tvLocationTime != null && resLocation != null) {
            tvLocationTime.setText(resLocation.getCurrentTime());
        }
        return infoWindow;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Both click handlers pass the same bundle to MapActivity: the stored location, tagged
        // with the vehicle name when vehicle info is present.
        Bundle bundle = new Bundle();
        bundle.putSerializable(MapActivity.VEHICLE_LOCATION, resLocation);
        if (resVehicleInfo != null) {
            resLocation.setVehicleName(resVehicleInfo.getVehicleName());
        }
        ((BaseActivity) _mActivity).openActivity(MapActivity.class, bundle, false);
        // Returning false lets the map still carry out its default marker-click handling after
        // MapActivity is opened.
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(MapActivity.VEHICLE_LOCATION, resLocation);
        if (resVehicleInfo != null) {
            resLocation.setVehicleName(resVehicleInfo.getVehicleName());
        }
        ((BaseActivity) _mActivity).openActivity(MapActivity.class, bundle, false);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Code 1000 is handled as a completed search, 27 gets its own toast, and any other code
        // falls through to a generic toast.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = result.getRegeocodeAddress().getFormatAddress();
            } else {
                ToastUtil.showShort("没有结果");
            }
        } else if (rCode == 27) {
            ToastUtil.showShort("网络错误");
        } else {
            ToastUtil.showShort("未知错误");
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Presenter callbacks: the progress dialog is shown and hidden around requests, and messages
     * appear as short toasts.
     */
    @Override
    public void showPrb() {
        dialogShow();
    }

    @Override
    public void hidePrb() {
        dialogDismiss();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    public void getTotalJournetSuccess(ResAllRideDetail resAllRideDetail) {
        // The four statistics are written into the adapter's own list by position, matching
        // createCarDetailItems, then the grid is redrawn; for example, a totalDistance of 12.5
        // turns "--km" into "12.5km".
        List<ResCarDetailItem> resCarDetailItems = carDetailAdapter.getmData();
        ResCarDetailItem carDetailItem = resCarDetailItems.get(0);
        carDetailItem.setMessage(String.format("%skm", resAllRideDetail.getTotalDistance() + ""));
        carDetailItem = resCarDetailItems.get(1);
        carDetailItem.setMessage(String.format("%skm/h", resAllRideDetail.getAverageSpeed() + ""));
        carDetailItem = resCarDetailItems.get(2);
        carDetailItem.setMessage(String.format("%skm/h", resAllRideDetail.getMaxSpeed() + ""));
        carDetailItem = resCarDetailItems.get(3);
        carDetailItem.setMessage(String.format("%sh", resAllRideDetail.getTotalViewTime() + ""));
        carDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCurrentPositionSuccess(ResLocation resLocation) {
        this.resLocation = resLocation;
        // A marker is placed only when both coordinate strings are non-empty; they must also parse
        // as decimals, since Double.valueOf throws on any other text.
        if (this.resLocation != null && !TextUtils.isEmpty(this.resLocation.getLatitude()) && !TextUtils.isEmpty(this.resLocation.getLongitude())) {
            // Zoom level 12, combined with the northward camera offset in moveLocation, frames the
            // vehicle's surroundings.
            moveLocation(new LatLng(Double.valueOf(this.resLocation.getLatitude()), Double.valueOf(this.resLocation.getLongitude())), 12);
            btnHomeNoLocation.setVisibility(View.GONE);
        } else {
            // Without usable coordinates, the no-location button is shown and the map is cleared,
            // so no stale marker remains.
            btnHomeNoLocation.setVisibility(View.VISIBLE);
            aMap.clear(true);
        }
    }

    /**
     * On either failure, the placeholder values and the current map state are left as they are.
     */
    @Override
    public void getTotalJournetFailed() {

    }


    @Override
    public void getCurrentPositionFailed() {

    }


    @Override
    protected int layoutResId() {
        return R.layout.fragment_home_detail;
    }


    /**
     * Searches the fragments that share this fragment's parent and returns the first
     * HomeControlFragment; returns null if this fragment is not added or no such sibling exists.
     */
    public HomeControlFragment getFragment() {
        if (isAdded()) {
            List<Fragment> fragments = getParentFragment().getChildFragmentManager().getFragments();
            if (fragments != null && fragments.size() > 0) {
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof HomeControlFragment) {
                        return (HomeControlFragment) fragment;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Exactly one ride control is visible at a time: the end-ride slider when bEndRide is true,
     * otherwise the start-ride button.
     */
    public void resetVehicleStatus(boolean bEndRide) {
        if (bEndRide) {
            svHomeControlEndRide.setVisibility(View.VISIBLE);
            llHomeControlStartRide.setVisibility(View.GONE);
        } else {
            svHomeControlEndRide.setVisibility(View.GONE);
            llHomeControlStartRide.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the start-ride button registers this listener, and a click does nothing when no
        // control fragment is found.
        if (v.getId() == R.id.ll_home_control_start_ride) {
            HomeControlFragment fragment = getFragment();
            if (fragment != null) {
                fragment.openVehicle();
            }
        }
    }

    @Override
    public void locked(boolean isUnlock) {
        // Each lock event asks the control fragment to close the vehicle, if one is found.
        HomeControlFragment fragment = getFragment();
        if (fragment != null) {
            fragment.closeVehicle();
        }
        // After 500 ms, the slider is reset on its own view's message queue, separately from the
        // close request.
        svHomeControlEndRide.postDelayed(new Runnable() {
            @Override
            public void run() {
                svHomeControlEndRide.reset();
            }
        }, 500);
    }

    /**
     * Returning null makes the map wrap the view from getInfoContents in its default info window
     * frame.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }
}

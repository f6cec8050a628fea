/*
 * Lets a user set a vehicle's geofence on an AMap map and save or delete it through
 * FencePresenter. On start, initData asks the presenter for the car's position and the stored
 * fence. Their callbacks draw the car marker, restore the center marker and form fields, and
 * preview the stored fence. The user can also pick a center by tapping the map or choosing a POI
 * search result, then preview a circle or a regular polygon. The shape type lives only in the
 * select button's label, which isCircle reads. Saving requires a drawn preview, and the
 * presenter's saveFenceSuccess either resets the page after a delete or closes it.
 */
package com.raldaro.telematic.map;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.raldaro.telematic.PoiAdapter;
import com.raldaro.telematic.R;
import com.raldaro.telematic.adapter.FenceTypeAdapter;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.model.res.ResFence;
import com.raldaro.telematic.model.res.ResLocation;
import com.raldaro.telematic.presenter.FencePresenter;
import com.raldaro.telematic.utils.LogSimba;
import com.raldaro.telematic.utils.PermissionUtil;
import com.raldaro.telematic.utils.ToastUtil;
import com.raldaro.telematic.view.MaxmumFilter;
import com.raldaro.telematic.view.SwitchView;
import com.raldaro.telematic.view.TitleView;
import com.raldaro.telematic.viewback.FenceView;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;

import java.util.ArrayList;
import java.util.List;

public class FenceActivity extends BaseActivity<FenceView, FencePresenter> implements AMapLocationListener, View.OnClickListener, FenceView, PoiSearch.OnPoiSearchListener {


    public static final String VIN = "vin";
    private String vin;
    private EditText mEtFenceSearch;
    private ImageView mIvFenceSearchDelete;
    private QMUILinearLayout mLlFenceSearch;
    private QMUIButton mBtnFenceSelect;
    private QMUIFrameLayout mFlFenceLocation;
    private QMUIFrameLayout mFlCarLocation;
    private EditText mEtFenceSelectRange;
    private ImageView mTvFenceClear;
    private ImageView mTvFenceEye;
    private EditText mEtFenceSelectPoints;
    private EditText mEtFenceSelectAngle;
    private ConstraintLayout mClFenceSelectRange;
    private ConstraintLayout mClFenceSelectPoints;
    private ConstraintLayout mClFenceSelectAngle;
    private SwitchView mSwFenceSelectSwitch;
    private ConstraintLayout mClFenceSelectSwitch;
    private LinearLayout mLlFenceSelectParam;
    private LinearLayout llFencePoi;
    private RecyclerView lvFencePoi;
    private AMap aMap;
    private MapView mMapView;
    private MapView mMap;
    private QMUIPopup mFenceTypePopup;
    private QMUIPopup poiPopup;
    private Circle circle;

    /**
     * Car coordinates from getCurrentPositionSuccess; they stay 0 until then, and the checks for
     * values above zero treat 0 as "car position unknown".
     */
    private double carLat, carLon;
    private Marker currentMarker;
    private TitleView mTitleView;
    private PoiSearch poiSearch;
    private PoiSearch.Query query;
    private int poiPage = 1;
    private String city;
    private Polygon polygon;
    /**
     * Vertex markers of the current polygon preview, in drawing order; editFence serializes them
     * in this order, and only getFences empties the list.
     */
    private List<Marker> polyMakerList = new ArrayList<>();
    //定位客户端，页面销毁时释放
    private AMapLocationClient mlocationClient;

    @Override
    protected int layoutResId() {
        return R.layout.activity_fence;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The map is set up first so that aMap exists before any click listener can reach it.
        initMap(savedInstanceState);
        mTitleView = findViewById(R.id.topbar);
        mTitleView.setTitle("电子围栏");
        mMap = findViewById(R.id.map);
        mEtFenceSearch = findViewById(R.id.et_fence_search);
        mIvFenceSearchDelete = findViewById(R.id.iv_fence_search_delete);
        mIvFenceSearchDelete.setOnClickListener(this);
        mLlFenceSearch = findViewById(R.id.ll_fence_search);
        mBtnFenceSelect = findViewById(R.id.btn_fence_select);
        mBtnFenceSelect.setOnClickListener(this);
        mFlFenceLocation = findViewById(R.id.fl_fence_location);
        mFlFenceLocation.setOnClickListener(this);
        mFlCarLocation = findViewById(R.id.fl_car_location);
        mFlCarLocation.setOnClickListener(this);
        mEtFenceSelectRange = findViewById(R.id.et_fence_select_range);
        mTvFenceClear = findViewById(R.id.tv_fence_clear);
        mTvFenceClear.setOnClickListener(this);
        mTvFenceEye = findViewById(R.id.tv_fence_eye);
        mTvFenceEye.setOnClickListener(this);
        mClFenceSelectRange = findViewById(R.id.cl_fence_select_range);
        mEtFenceSelectPoints = findViewById(R.id.et_fence_select_points);
        mClFenceSelectPoints = findViewById(R.id.cl_fence_select_points);
        mEtFenceSelectAngle = findViewById(R.id.et_fence_select_angle);
        mClFenceSelectAngle = findViewById(R.id.cl_fence_select_angle);
        mSwFenceSelectSwitch = findViewById(R.id.sw_fence_select_switch);
        // The switch only follows the user's gesture here; its opened state is read on save as the
        // fence status, 1 for on and 0 for off.
        mSwFenceSelectSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                mSwFenceSelectSwitch.toggleSwitch(true);
            }
            @Override
            public void toggleToOff(SwitchView view) {
                mSwFenceSelectSwitch.toggleSwitch(false);
            }
        });
        mClFenceSelectSwitch = findViewById(R.id.cl_fence_select_switch);
        mLlFenceSelectParam = findViewById(R.id.ll_fence_select_param);
        llFencePoi = findViewById(R.id.ll_fence_poi);
        lvFencePoi = findViewById(R.id.lv_fence_poi);
        lvFencePoi.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }



    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Both presenter requests below use this VIN.
        vin = getIntent().getStringExtra(VIN);

        // Two requests are sent: the car position and the saved fence; their callbacks each call
        // showFenceAndCar, so whichever finishes second frames both.
        ifPresenterAttached(new ExecutePresenter<FencePresenter>() {
            @Override
            public void run(FencePresenter presenter) {
                presenter.getCurrentPosition(vin);
                presenter.getFence(vin);
            }
        });
        mTitleView.addRightView(this, "删除", Color.parseColor("#99000000")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ifPresenterAttached(new ExecutePresenter<FencePresenter>() {
                    @Override
                    public void run(FencePresenter presenter) {
                        // Status -1 marks a delete; it still passes regexContent and the preview
                        // check in editFence, and saveFenceSuccess(-1) resets the page instead of
                        // closing it.
                        editFence(-1);
                    }
                });
            }
        });
        mTitleView.addRightView(this, "保存", Color.parseColor("#0BBAEF")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int status = mSwFenceSelectSwitch.isOpened()?1:0;
                editFence(status);
            }
        });

        mEtFenceSearch.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                LogSimba.E("beforeTextChanged");
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogSimba.E("onTextChanged");
            }

            // Every edit starts a new POI search; clearing the box hides the result list instead.
            public void afterTextChanged(Editable s) {
                LogSimba.E("afterTextChanged");
                if (!TextUtils.isEmpty(s)) {
                    keyBoardSearch(s.toString());
                } else {
                    llFencePoi.setVisibility(View.GONE);
                }

            }
        });
        // Each field gets a single MaxmumFilter as its only input filter, replacing any filters
        // set in the layout.
        mEtFenceSelectRange.setFilters(new InputFilter[] {new MaxmumFilter(0,0,1000,2)});
        mEtFenceSelectPoints.setFilters(new InputFilter[] {new MaxmumFilter(0,3,6,0)});
        mEtFenceSelectAngle.setFilters(new InputFilter[] {new MaxmumFilter(0,0,360,0)});
    }

    private void initMap(Bundle savedInstanceState) {
        mMapView = findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        // The MapView owns the AMap instance, so getMap is read once after onCreate has been
        // forwarded to it.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setLogoBottomMargin(QMUIDisplayHelper.dp2px(this,8));
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A new center can only be placed while no circle or polygon preview is on the
                // map, so the preview never drifts from its marker.
                if (circle == null && polygon == null){
                    addCurrentMaker(latLng, BitmapDescriptorFactory.fromResource(R.mipmap.fence_center));
                }else {
                    showMsg("需要先清除页面围栏 才能设置新的围栏中心点");
                }
            }
        });
        // When permission is already granted, the callback starts location polling; otherwise the
        // result arrives in onRequestPermissionsResult.
        PermissionUtil.getInstance().checkLocationPermission(this, new PermissionUtil.CheckPermissionCallBack() {
            @Override
            public void permissionCallBack() {
                locationMap();
            }
        });
    }

    /**
     * Sends the fence to the presenter with the given status, which is 1 or 0 from the switch on
     * save, or -1 for delete.
     */
    private void editFence(int status) {
        // regexContent returns true when input is invalid and has already shown a message.
        if (regexContent()){
            return;
        }
        // A preview (circle or polygon) must be on the map before anything is sent, including a
        // delete. A polygon is sent from the vertices of its own preview, so it needs a polygon
        // preview.
        if (polygon == null && (circle == null || !isCircle())){
            showMsg("请先查看围栏");
            return;
        }
        ifPresenterAttached(new ExecutePresenter<FencePresenter>() {
            @Override
            public void run(FencePresenter presenter) {
                // Type code 1 means circle and 2 means polygon, taken from the button label at
                // send time.
                int type = isCircle() ? 1:2;
                LatLng latLng = currentMarker.getPosition();
                // The center is sent as "longitude,latitude", the same order getFenceSuccess
                // parses back.
                String points = latLng.longitude + "," + latLng.latitude;
                // The range is sent as typed, unscaled; only the preview multiplies it by 1000,
                // and getFenceSuccess puts the stored radius back into this same field.
                float radius = Float.valueOf(mEtFenceSelectRange.getText().toString().trim());
                // A circle sends 0 points; the polygon count was already checked to be 3 to 6 by
                // regexContent.
                int number = isCircle() ? 0:Integer.valueOf(mEtFenceSelectPoints.getText().toString().trim());
                String polyPoints = null;
                if (!isCircle()){
                    // Builds "lon,lat;lon,lat;..." from the preview's vertex markers, e.g. three
                    // vertices give "a,b;c,d;e,f" once the trailing ';' is cut.
                    StringBuilder sb = new StringBuilder();
                    for (Marker marker : polyMakerList){
                        LatLng vertex = marker.getPosition();
                        sb.append(vertex.longitude).append(",").append(vertex.latitude).append(";");
                    }
                    polyPoints = sb.toString().substring(0,sb.length()-1);
                }
                String angle = mEtFenceSelectAngle.getText().toString().trim();
                // An empty angle field means no rotation.
                double rotationAngle = 0d;
                if (!TextUtils.isEmpty(angle)){
                    rotationAngle = Double.valueOf(angle);
                }
                presenter.saveFence(vin, type,points,radius,number,polyPoints,status,rotationAngle);
            }
        });
    }

    /**
     * Replaces the current query and search object, so onPoiSearched can drop results that belong
     * to an older query.
     */
    private void keyBoardSearch(String text) {

        // An empty type and an empty city are passed, so the search is not restricted by category
        // or city.
        query = new PoiSearch.Query(text, "", "");
        // 设置每页最多返回多少条poiitem
        query.setPageSize(3);
        // 设置查询页码
        query.setPageNum(poiPage);
        // 构造 PoiSearch 对象，并设置监听
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // 异步查询
        poiSearch.searchPOIAsyn();

    }

    private void locationMap() {
        //声明定位回调监听器
        AMapLocationListener mLocationListener = FenceActivity.this;
        AMapLocationClientOption mLocationOption;
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //返回详细地址和城市信息
        mLocationOption.setNeedAddress(true);
        //设置定位监听
        mlocationClient.setLocationListener(mLocationListener);
        //设置高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Polls every 2000 ms with address info requested, so each fix carries the city used to
        // narrow POI searches.
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }


    /**
     * Results with request code 2993 go to MapUtil; location polling starts only when it reports
     * that the permission was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 2993){
            if (MapUtil.getInstance().dealLocationPermission(permissions, grantResults)){
                locationMap();
            }
        }else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Only a successful fix (error code 0) updates city; failures are logged and leave the
     * previous city in place.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                city = aMapLocation.getCity();
                LogSimba.E(aMapLocation.getCity());
            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
                LogSimba.E("location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * 移动到指定位置，并且在该位置添加一个标记
     *
     * @param latLng  经纬度
     * @param isClear true 清除地图数据
     */
    public void moveLocationWithMaker(LatLng latLng, BitmapDescriptor descriptor, boolean isClear) {
        // Clearing with true keeps AMap's own location layer and removes the other overlays.
        if (isClear) {
            aMap.clear(true);
        }
        // Zoom level 12 is used for the car position; the marker added next is not stored in any
        // field, so fenceClear and resetFence leave it on the map.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
        addMaker(latLng, descriptor);
    }

    /**
     * 添加新的主标记，并移除旧的
     */
    public void addCurrentMaker(LatLng latLng,BitmapDescriptor descriptor){
        // Only one center marker exists at a time; the previous one is removed before the new one
        // is stored.
        if (currentMarker != null){
            currentMarker.remove();
        }
        currentMarker = aMap.addMarker(new MarkerOptions().draggable(true).icon(descriptor).position(latLng));
    }

    /**
     * 在地图上添加一个点标记
     * @param latLng 点位置
     * @param descriptor 图标
     * @return Marker 返回这个点
     */
    public Marker addMaker(LatLng latLng, BitmapDescriptor descriptor) {
        // Markers are draggable, but no drag listener is set here; editFence and showFence read
        // each marker's position when they run.
        return aMap.addMarker(new MarkerOptions().draggable(true).icon(descriptor).position(latLng));
    }

    /**
     * 添加圆形电子围栏
     * @param radius 半径
     * @param center 中心点
     */
    public void addLocationCircleFence(LatLng center,double radius){
        // Any existing circle or polygon preview is removed first, so at most one preview shape is
        // on the map.
        fenceClear();
        circle = aMap.addCircle(new CircleOptions()
                .center(center)
                .radius(radius)
                .fillColor(Color.parseColor("#1a0BBAEF"))
                .strokeColor(Color.parseColor("#0BBAEF"))
                .strokeWidth(2));
    }

    /**
     * 添加多边形的电子围栏
     * @param radius 半径
     * @param center 中心点
     * @param number 边数
     * @param rotationAngle 起始角度
     */
    public void addLocationPolyleFence(LatLng center,double radius,int number,int rotationAngle){
        // The radius arrives in meters; showFence converts the kilometer field by multiplying it
        // by 1000.
        fenceClear();
        // getFences also places a marker for each vertex and records it in polyMakerList.
        List<LatLng> latlngs = getFences(number,center,(float)radius,rotationAngle);
        PolygonOptions polygonOption = new PolygonOptions();
        polygonOption.addAll(latlngs);
        polygonOption
                .strokeWidth(2)
                .fillColor(Color.parseColor("#1a0BBAEF"))
                .strokeColor(Color.parseColor("#0BBAEF"));
         polygon= aMap.addPolygon(polygonOption);
    }

    /**
     * 清除旧围栏
     */
    private void fenceClear() {
        // Nulling the shape fields matters: editFence and the map-click handler use null to mean
        // "no preview".
        if (polygon != null){
            polygon.remove();
            polygon = null;
        }
        // The vertex markers are taken off the map, but the list keeps them until getFences
        // rebuilds it.
        if (polyMakerList != null){
            for (Marker marker : polyMakerList){
                marker.remove();
            }
        }
        if (circle != null){
            circle.remove();
            circle = null;
        }
    }

    /**
     * 重置选中的围栏
     */
    private void resetFence(){
        // Unlike fenceClear, this also drops the center marker and empties the three fields, so
        // the next save is blocked until a new point is chosen.
        fenceClear();
        if (currentMarker != null){
            currentMarker.remove();
            currentMarker = null;
        }
        mEtFenceSelectRange.setText("");
        mEtFenceSelectPoints.setText("");
        mEtFenceSelectAngle.setText("");
    }


    /**
     * @param number        边数
     * @param latlng        中心点
     * @param radius        半径 单位为m
     * @param rotationAngle 起始角度
     * @return 均分点的位置
     */
    private List<LatLng> getFences(int number, LatLng latlng, float radius, int
            rotationAngle) {
        // Emptying the list here keeps only the new polygon's vertices for editFence.
        polyMakerList.clear();
        List<LatLng> polygon = new ArrayList<>();
        // Vertices are spread evenly around the center. For number 6 and rotation 30, the bearings
        // are 30, 90, 150, 210, 270 and 330 degrees, because 360 / 6 = 60 divides exactly.
        for (int i = 0; i < number; i++) {
            // i * 360 / number is integer arithmetic; for 3 to 6 points the steps come out exact
            // at 120, 90, 72 and 60 degrees.
            LatLng latLng = getLatlng(radius, latlng, rotationAngle + (i * 360 / number));
            Marker marker = addMaker(latLng, BitmapDescriptorFactory.fromResource(R.mipmap.fence_points));
            polyMakerList.add(marker);
            polygon.add(latLng);
        }
        return polygon;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // AMap's MapView needs each lifecycle event forwarded, as done here and in onResume,
        // onPause and onSaveInstanceState.
        mMapView.onDestroy();
        // The location polling started in locationMap stops with the page.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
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
    public void showPrb() {
        dialogShow();
    }

    @Override
    public void hidePrb() {
        dialogDismiss();
    }

    @Override
    public void saveFenceSuccess(int status) {
        // Status -1 is the delete request from the title bar: the page is reset and stays open;
        // any other status closes it.
        if (status == -1){
            resetFence();
        }else {
            finish();
        }
    }

    @Override
    protected FencePresenter createPresenter() {
        return new FencePresenter();
    }

    @Override
    public void onClick(View view) {
        // The fence-type list shows the polygon label at position 0 and the circle label at
        // position 1; resetEdit maps positions in the same order.
        switch (view.getId()) {
            case R.id.btn_fence_select:
                LogSimba.E("width = " + view.getWidth());
                List<String> datas = new ArrayList<>();
                datas.add("多边形围栏");
                datas.add("圆形围栏");
                FenceTypeAdapter adapter = new FenceTypeAdapter(this,datas);
                AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (mFenceTypePopup != null) {
                            mFenceTypePopup.dismiss();
                            resetEdit(position);
                        }
                    }
                };
                // The popup is as wide as the select button, and each row is 56 dp tall.
                mFenceTypePopup = QMUIPopups.listPopup(this,
                        view.getWidth(),
                        QMUIDisplayHelper.dp2px(this, 56),
                        adapter,
                        listener)
                        .animStyle(3)
                        .preferredDirection(0)
                        .radius(QMUIDisplayHelper.dp2px(this, 5))
                        .arrow(false)
                        .shadow(true)
                        .offsetYIfTop(QMUIDisplayHelper.dp2px(this, 5))
                        .skinManager(QMUISkinManager.defaultInstance(this))
                        .onDismiss(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {

                            }
                        });
                mFenceTypePopup.show(view);
                break;
            case R.id.fl_car_location:
                // Recentering on the car works only after getCurrentPositionSuccess has filled
                // both coordinates.
                if (carLat > 0 && carLon > 0){
                    aMap.animateCamera(CameraUpdateFactory.newLatLng((new LatLng(carLat, carLon))));
                }
                break;
            case R.id.fl_fence_location:
                if (currentMarker != null){
                    aMap.animateCamera(CameraUpdateFactory.newLatLng((currentMarker.getPosition())));
                }
                break;
            case R.id.iv_fence_search_delete:
                // Clearing the text also fires afterTextChanged, which hides the list again;
                // setting GONE here keeps it hidden either way.
                mEtFenceSearch.setText("");
                llFencePoi.setVisibility(View.GONE);
                break;
            case R.id.tv_fence_clear:
                resetFence();
                break;
            case R.id.tv_fence_eye:
                showFence();
                break;
        }
    }

    private void showFence() {
        // The range field is read as kilometers; for example "2.5" becomes a 2500 m preview
        // radius.
        String range = mEtFenceSelectRange.getText().toString();

        if (regexContent()){
            return;
        }

        // The shape drawn depends on the button label only; a center marker is guaranteed by
        // regexContent.
        if (isCircle()){
            addLocationCircleFence(currentMarker.getPosition(),Double.valueOf(range) * 1000);
        }else {
            String points = mEtFenceSelectPoints.getText().toString().trim();
            String angle = mEtFenceSelectAngle.getText().toString().trim();
            double angleNum = 0d;
            if (!TextUtils.isEmpty(angle)){
                angleNum = Double.valueOf(angle);
            }
            // The angle is cut to whole degrees before drawing, while editFence sends the field's
            // value as a double.
            addLocationPolyleFence(currentMarker.getPosition(),Double.valueOf(range) * 1000,Integer.valueOf(points),(int)angleNum);
        }
    }

    private void showFenceAndCar() {
        // Framing needs both the car position and a fence center; otherwise the camera is left
        // alone.
        if (carLat > 0 && carLon >0 && currentMarker != null){
            LatLng car = new LatLng(carLat, carLon);
            LatLng target = currentMarker.getPosition();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            LatLngBounds bounds = builder.include(car).include(target).build();//需要包含的坐标点
            // Zero padding fits both points to the map edges exactly, and the zoomOut that follows
            // moves them inward.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
            aMap.moveCamera(CameraUpdateFactory.zoomOut());
        }
    }

    /**
     * Returns true when saving or previewing must stop: no center marker, an empty range, or, for
     * a polygon, a point count that is missing or outside 3 to 6.
     */
    private boolean regexContent() {
        String range = mEtFenceSelectRange.getText().toString();

        if (currentMarker == null) {
            showMsg("请在地图上选点");
            return true;
        }

        if (TextUtils.isEmpty(range)) {
            showMsg("请选择围栏范围");
            return true;
        }

        if (!isCircle() ){
            String points = mEtFenceSelectPoints.getText().toString().trim();
                if (TextUtils.isEmpty(points)) {
                    showMsg("请选择等分点数");
                    return true;
                }
                // The count is parsed through Double, so "4" and "4.0" both give 4.
                int num = Double.valueOf(points).intValue();
                if (num < 3 || num > 6) {
                    showMsg("等分点数为3～6之间");
                    return true;
                }
        }
        return false;
    }

    /**
     * Position 0 switches to the polygon layout with point and angle fields; any other position
     * switches to the circle layout without them.
     */
    private void resetEdit(int position) {
        if (position == 0){
            mBtnFenceSelect.setText("多边形围栏");
            mClFenceSelectPoints.setVisibility(View.VISIBLE);
            mClFenceSelectAngle.setVisibility(View.VISIBLE);
        }else {
            mBtnFenceSelect.setText("圆形围栏");
            mClFenceSelectPoints.setVisibility(View.GONE);
            mClFenceSelectAngle.setVisibility(View.GONE);
        }
    }

    @Override
    public void getCurrentPositionFailed() {

    }

    @Override
    public void getFenceFailed() {

    }

    @Override
    public void getFenceSuccess(ResFence resFence) {
        // A stored center is expected as "longitude,latitude"; without a comma no marker is
        // restored and the later showFence stops with a message.
        String points = resFence.getPoints();
        if (!TextUtils.isEmpty(points) && points.contains(",")){
            String[] split = points.split(",");
            double longitude = Double.valueOf(split[0]);
            double latitude = Double.valueOf(split[1]);
            addCurrentMaker(new LatLng(latitude,longitude),BitmapDescriptorFactory.fromResource(R.mipmap.fence_center));
        }
        double radius = resFence.getRadius();
        mEtFenceSelectRange.setText(radius + "");
        int number = resFence.getPolygonNumber();
        // A positive polygon count marks a polygon fence; 0 or less restores a circle.
        if (number > 0){
            resetEdit(0);
            mClFenceSelectPoints.setVisibility(View.VISIBLE);
            mClFenceSelectAngle.setVisibility(View.VISIBLE);
            mEtFenceSelectPoints.setText(number + "");
            mEtFenceSelectPoints.setSelection(mEtFenceSelectPoints.getText().length());
            mEtFenceSelectAngle.setText((int)resFence.getRotationAngle() + "");
            mEtFenceSelectAngle.setSelection(mEtFenceSelectAngle.getText().length());
            mEtFenceSelectRange.setText(radius + "");
            mEtFenceSelectRange.setSelection(mEtFenceSelectRange.getText().length());
        }else {
            resetEdit(1);
            mClFenceSelectPoints.setVisibility(View.GONE);
            mClFenceSelectAngle.setVisibility(View.GONE);
        }
        // Only status 1 opens the switch; any other value leaves it closed.
        if (resFence.getStatus() == 1){
            mSwFenceSelectSwitch.setOpened(true);
        }else {
            mSwFenceSelectSwitch.setOpened(false);
        }
        // Draws the restored fence from the fields just filled, then frames it with the car when
        // the car is already known.
        showFence();
        showFenceAndCar();
    }

    @Override
    public void getCurrentPositionSuccess(ResLocation resLocation) {
        String latitude = resLocation.getLatitude();
        String longitude = resLocation.getLongitude();
        // Blank coordinates leave carLat and carLon at 0, which keeps the car-location button and
        // the framing from acting.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)){
            carLat = Double.valueOf(latitude);
            carLon = Double.valueOf(longitude);
            // The car marker is added without clearing the map, so a fence already restored stays
            // visible.
            moveLocationWithMaker(new LatLng(carLat,carLon),BitmapDescriptorFactory.fromResource(R.mipmap.fence_car),false);
            showFenceAndCar();
        }
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }

    /**
     * The fence type is kept only as this label text, so the labels set in resetEdit and the text
     * compared here must match exactly; any other label counts as a polygon.
     */
    public boolean isCircle() {
        if (TextUtils.equals("圆形围栏",mBtnFenceSelect.getText().toString())){
            return true;
        }
        return false;
    }

    /**
     * 根据中心点、半径（单位为m，计算时换算为公里）和角度（度，从正北方向顺时针计）计算结果经纬度
     */
    public static com.amap.api.maps.model.LatLng getLatlng(float d, com.amap.api.maps.model.LatLng resLatlng, double angle) {

        // The radius arrives in meters and the formula below works in kilometers: 1000 m becomes 1
        // km.
        d = d / 1000;

        double rx = Math.PI / 180.0;

        double a, b;
        a = resLatlng.latitude;
        b = resLatlng.longitude;
        // Bearing is measured clockwise from north: its cosine moves latitude and its sine moves
        // longitude.
        double angleRadian = angle * Math.PI / 180;
        // 纬度每度约111公里，经度按中心点纬度的余弦缩放
        a = a + d * Math.cos(angleRadian) / 111;
        // At latitude 60, cos 60 = 0.5, so 1 km due east (90 degrees) adds 1 / (111 × 0.5) ≈ 0.018
        // degrees of longitude, while 1 km due north adds 1 / 111 ≈ 0.009 degrees of latitude.
        b = b + d * Math.sin(angleRadian) / (111 * Math.cos(resLatlng.latitude * rx));
        return new LatLng(a, b);
    }

    /**
     * POI关键词搜索返回结果
     *
     * @param result 搜索结果
     * @param rCode  搜索结果的状态码 1000为成功
     */
    @Override
    public void onPoiSearched(final PoiResult result, int rCode) {
        // 1000 is the success code; any other code is shown to the user as is.
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Results of a query that a newer keystroke has already replaced are ignored.
                if (result.getQuery().equals(query)) { // 是否是同一条
                    List<PoiItem> poiItems = result.getPois(); // 取得当前页的poiitem数据
                    List<SuggestionCity> suggestionCities = result
                            .getSearchSuggestionCitys(); // 当搜索不到poiitem数据时，会有搜索关键词相关的建议城市
                    // Each search asks for at most 3 POIs, from page poiPage.
                    if (poiItems != null && poiItems.size() > 0) {
                        llFencePoi.setVisibility(View.VISIBLE);
                        PoiAdapter poiAdapter = new PoiAdapter(this,poiItems);
                        lvFencePoi.setAdapter(poiAdapter);
                        // The list is rebuilt from each result set, with a new adapter and click
                        // listener every time.
                        poiAdapter.setOnItemClickListener(new PoiAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int pos) {
                                llFencePoi.setVisibility(View.GONE);
                                List<PoiItem> datas = poiAdapter.getDatas();
                                // A position equal to the item count, one past the last POI, only
                                // clears the search box; other rows move the camera and make that
                                // POI the fence center.
                                if (pos == datas.size()){
                                    mEtFenceSearch.setText("");
                                }else {
                                    PoiItem poiItem = datas.get(pos);
                                    LatLng latLng = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
                                    aMap.animateCamera(CameraUpdateFactory.newLatLng((latLng)));
                                    addCurrentMaker(latLng,BitmapDescriptorFactory.fromResource(R.mipmap.fence_center));
                                }
                            }
                        });
                    } else{
                        LogSimba.E("suggestionCities = " + suggestionCities);
                        String queryString = query.getQueryString();
                        LogSimba.E("queryString = " + queryString);
                        // With no hits, the search is retried once with the located city in front,
                        // e.g. "station" becomes the city name followed by "station"; the retried
                        // text already contains the city, so it does not repeat.
                        if(!TextUtils.isEmpty(queryString) && !TextUtils.isEmpty(city) && !queryString.contains(city)){
                            keyBoardSearch(city + query.getQueryString());
                        }
                    }
                }
            }else {
                showMsg( "对不起，没有搜索到相关数据！");        }
        }else {
            showMsg("rCode = " + rCode);
        }
    }

    /**
     * POI信息查询回调方法
     *
     * @param poiItem
     * @param i
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}

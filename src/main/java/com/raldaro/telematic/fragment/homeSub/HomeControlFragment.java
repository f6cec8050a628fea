/*
 * Runs the vehicle-control home screen. It shows battery, range and speed readings and four
 * control tiles (headlight, ambient light, alarm and fence), and it sends ride, light and alarm
 * commands either over a Bluetooth LE link or through HomeControlPresenter. The vehicle info, set
 * by the arguments or by setResVehicleInfo, decides the path. With the adapter on,
 * connectBlueTooth logs in and notifySuccess parses the status frames that follow; otherwise
 * connectNet clears the readings and polls the server. Either way, pollSpeedAndStatus runs a
 * 10-second server loop, each network command starts a shorter result poll in startPoll, and all
 * results end in shared reset methods that update tiles by fixed position.
 */
package com.raldaro.telematic.fragment.homeSub;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.raldaro.telematic.R;
import com.raldaro.telematic.activty.BindActivity;
import com.raldaro.telematic.activty.VehicleCheckActivity;
import com.raldaro.telematic.adapter.AtmosphereAdapter;
import com.raldaro.telematic.adapter.HomeCarControlAdapter;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.base.BaseFragment;
import com.raldaro.telematic.config.UUIDconfig;
import com.raldaro.telematic.map.FenceActivity;
import com.raldaro.telematic.model.InitDatas;
import com.raldaro.telematic.model.res.ResAlarm;
import com.raldaro.telematic.model.res.ResAtmosphereItem;
import com.raldaro.telematic.model.res.ResButtonStatus;
import com.raldaro.telematic.model.res.ResCarControlItem;
import com.raldaro.telematic.model.res.ResEndRideDetail;
import com.raldaro.telematic.model.res.ResLocation;
import com.raldaro.telematic.model.res.ResPoll;
import com.raldaro.telematic.model.res.ResVehicleCheck;
import com.raldaro.telematic.model.res.ResVehicleDetail;
import com.raldaro.telematic.model.res.ResVehicleInfo;
import com.raldaro.telematic.presenter.HomeControlPresenter;
import com.raldaro.telematic.utils.ByteStringUtil;
import com.raldaro.telematic.utils.ByteUtil;
import com.raldaro.telematic.utils.LogSimba;
import com.raldaro.telematic.utils.SPUtil;
import com.raldaro.telematic.utils.TimeDateUtil;
import com.raldaro.telematic.utils.ToastUtil;
import com.raldaro.telematic.view.ChargeProgress;
import com.raldaro.telematic.view.SwitchView;
import com.raldaro.telematic.view.dialog.AlarmDialog;
import com.raldaro.telematic.view.dialog.EndRideDialog;
import com.raldaro.telematic.view.dialog.FenceAlarmDialog;
import com.raldaro.telematic.view.dialog.MoveAlarmDialog;
import com.raldaro.telematic.view.progressbar.SportProgressView;
import com.raldaro.telematic.view.slidelockview.OnLockListener;
import com.raldaro.telematic.view.slidelockview.SlideHorLockView;
import com.raldaro.telematic.viewback.HomeControlView;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.ByteUtils;
import com.qmuiteam.qmui.base.BaseRecyclerAdapter;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.util.QMUIPackageHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the presenter's view, the start-button click listener, the end-ride slider's lock
 * listener and a geocode listener. initView wires the click and lock roles. Bluetooth callbacks,
 * poll ticks and presenter results all feed the same reset methods, so tile and ride state has a
 * single set of writers.
 */
public class HomeControlFragment extends BaseFragment<HomeControlView, HomeControlPresenter>
        implements HomeControlView, View.OnClickListener, OnLockListener, GeocodeSearch.OnGeocodeSearchListener {

    private RecyclerView mRvCarControl;
    private SportProgressView spvHomeControlIn;
    private TextView tvHomeControlMileage;
    private TextView tvHomeControlMileageCompany;
    private QMUIRoundButton btnHomeControlBluetooth;
    private SportProgressView spvHomeControlOut;
    private TextView tvHomeControlElectric;
    private ChargeProgress chargeProgress;
    private TextView tvHomeControlSpeed;
    private SlideHorLockView svHomeControlEndRide;
    private QMUILinearLayout llHomeControlStartRide;
    /**
     * Built once in onCreate with four entries. The tile click switch and every reset method
     * address them by index 0 to 3, so the order set in createCarControlItems is the contract
     * between them.
     */
    private List<ResCarControlItem> resCarControlItems;
    private HomeCarControlAdapter carControlAdapter;
    /**
     * The bound vehicle. Null means no vehicle is bound (see isBindVehicle). Its VIN gates the
     * server requests and its MAC gates the Bluetooth writes.
     */
    private ResVehicleInfo resVehicleInfo;
    public static final String VEHICLEINFO = "vehicleInfo";
    private SwitchView svAtmosphereLight;
    private RecyclerView rvAtmosphereLight;
    private AtmosphereAdapter atmosphereAdapter;
    private Button btnAtmosphereLight;
    /**
     * Result poll started by startPoll after a command. It is null when idle, and startPoll uses
     * that to avoid starting a second poll.
     */
    private Disposable mVehicleStateDisposable;
    /**
     * Status loop from pollSpeedAndStatus. It is disposed when it is replaced or in onDestroy, so
     * it keeps running across onPause.
     */
    private Disposable mSpeedStatusDisposable;
    private AlarmDialog alarmDialog;
    private EndRideDialog endRideDialog;
    private MoveAlarmDialog moveAlarmDialog;
    private FenceAlarmDialog fenceAlarmDialog;
    /**
     * Last known ambient-light colour and status. They are written by resetAtmosphere from server
     * data and by resetBlueAtmosphere from frames, and createAtmosphereLight reads them. Status 3
     * shows the switch on. A colour of 0 means no swatch is preselected.
     */
    private int ambientLightColor, ambientLightStatus;
    /**
     * Created only in onLazyInitView, so it is null before lazy init. The Bluetooth write methods
     * below assume it exists.
     */
    public BluetoothClient mClient;

    /**
     * Picks the transport for the new vehicle: the Bluetooth link when the client exists and the
     * adapter is on, otherwise server polling. Before onLazyInitView has run, mClient is null, so
     * the network path is taken.
     */
    public void setResVehicleInfo(ResVehicleInfo resVehicleInfo) {
        this.resVehicleInfo = resVehicleInfo;
        if (mClient != null && mClient.isBluetoothOpened()) {
            connectBlueTooth();
        } else {
            connectNet();
        }
    }

    /**
     * An empty VIN counts as missing. Server requests and tile actions below are skipped without
     * one.
     */
    private boolean hasVin() {
        return resVehicleInfo != null && !TextUtils.isEmpty(resVehicleInfo.getVin());
    }

    private boolean hasMac() {
        return resVehicleInfo != null && !TextUtils.isEmpty(resVehicleInfo.getBlueMac());
    }

    /**
     * Clears the readings and the Bluetooth self-check snapshot first, so values from a previous
     * vehicle or transport are not shown while the first server poll is pending.
     */
    private void connectNet() {
        // Blanking first keeps readings from a previous vehicle or link off screen until the first
        // poll returns.
        resetCurrentData();
        resVehicleCheck = null;
        if (hasVin()) {
            ifPresenterAttached(new ExecutePresenter<HomeControlPresenter>() {
                @Override
                public void run(HomeControlPresenter presenter) {
                    // Replaces any running status loop with one bound to this VIN.
                    pollSpeedAndStatus(resVehicleInfo.getVin());
                }
            });
        }

    }

    /**
     * Disconnects the MAC of the vehicle passed in, not necessarily the current one. It does
     * nothing when the client is not yet created or that MAC is empty.
     */
    public void disconnectBlueTooth(ResVehicleInfo resVehicleInfo) {
        if (resVehicleInfo != null && !TextUtils.isEmpty(resVehicleInfo.getBlueMac())) {
            if (mClient != null) {
                mClient.disconnect(resVehicleInfo.getBlueMac());
                LogSimba.EB("disconnect = " + resVehicleInfo.getBlueMac());
            }
        }
    }

    /**
     * Follows the phone's Bluetooth adapter. Turning on retries the link for the current vehicle;
     * turning off marks the button disconnected and switches to server polling. It is registered
     * in onLazyInitView and unregistered in onDestroy.
     */
    BluetoothStateListener bluetoothStateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            if (openOrClosed) {
                connectBlueTooth();
            } else {
                onBluetoothStateChange(openOrClosed);
                connectNet();
            }
        }
    };

    /**
     * The steps run in this order: connect, subscribe to notifications, then write the login
     * frame. The status loop and the disconnect listener start only after the login write reports
     * code 0. Without a VIN nothing happens. Without a MAC or password it falls back to
     * connectNet. mClient must already exist.
     */
    private void connectBlueTooth() {
        if (hasVin()) {
            showPrb();
            // These retry and timeout settings bound how long the progress dialog stays up before
            // the failure branch falls back to the network.
            BleConnectOptions options = new BleConnectOptions.Builder()
                    .setConnectRetry(2)   // 连接如果失败重试2次
                    .setConnectTimeout(3000)   // 连接超时3s
                    .setServiceDiscoverRetry(2)  // 发现服务如果失败重试2次
                    .setServiceDiscoverTimeout(3000)  // 发现服务超时3s
                    .build();
            // Missing credentials are handled like a failed connection: progress is hidden, the
            // button shows not connected, and the server is polled.
            if (TextUtils.isEmpty(resVehicleInfo.getBlueMac()) || TextUtils.isEmpty(resVehicleInfo.getBluePassword())) {
                hidePrb();
                onBluetoothStateChange(false);
                connectNet();
                return;
            }
            LogSimba.EB("connectBlueTooth = " + resVehicleInfo.getBlueMac());
            mClient.connect(resVehicleInfo.getBlueMac(), options, new BleConnectResponse() {
                @Override
                public void onResponse(int code, BleGattProfile data) {
                    // 0 = request succeeded
                    if (code == 0) {
                        onBluetoothStateChange(true);
                        // Each notification is turned into a string and handed to notifySuccess,
                        // which parses it and dismisses the progress dialog.
                        mClient.notify(resVehicleInfo.getBlueMac(), UUIDconfig.SERVICE, UUIDconfig.READ_CHARACTERISTIC, new BleNotifyResponse() {
                            @Override
                            public void onNotify(UUID service, UUID character, byte[] value) {
                                String _content = ByteUtils.byteToString(value);
                                LogSimba.EB(_content);
                                notifySuccess(_content);
                            }

                            @Override
                            public void onResponse(int code) {

                            }
                        });
                        //登录指令
                        String containPwd = "050006" + ByteStringUtil.str2HexStrNoSpace(resVehicleInfo.getBluePassword());
                        // The login frame is the fixed prefix plus the password as hex characters,
                        // followed by the check value that genarateCheckMaPwd computes over that
                        // whole string. The command writes further down build their frames the
                        // same way.
                        String checkMaPwd = ByteStringUtil.genarateCheckMaPwd(containPwd);
                        containPwd += checkMaPwd;
                        byte[] bytes = ByteUtil.stringToBytes(containPwd);
                        mClient.write(resVehicleInfo.getBlueMac(), UUIDconfig.SERVICE, UUIDconfig.WRITE_CHARACTERISTIC, bytes, new BleWriteResponse() {
                            @Override
                            public void onResponse(int code) {
                                LogSimba.E("code = " + "0");
                                // A non-zero write code only dismisses progress. The link stays
                                // up, no status loop starts, and no disconnect listener is
                                // registered.
                                if (code != 0) {
                                    hidePrb();
                                    return;
                                }
                                ifPresenterAttached(new ExecutePresenter<HomeControlPresenter>() {
                                    @Override
                                    public void run(HomeControlPresenter presenter) {
                                        pollSpeedAndStatus(resVehicleInfo.getVin());
                                    }
                                });
                                // The connection-status listener is added only after a successful
                                // login, so reconnect scanning covers only links that got this
                                // far.
                                registerBlueTooth();
                            }
                        });
                    } else {
                        // A failed connection takes the same fallback as missing credentials.
                        hidePrb();
                        onBluetoothStateChange(false);
                        connectNet();
                    }
                }
            });
        }
    }

    /**
     * Passes the vehicle through the arguments so that onCreate can read it back when the fragment
     * is recreated.
     */
    public static HomeControlFragment newInstance(ResVehicleInfo resVehicleInfo) {
        HomeControlFragment fragment = new HomeControlFragment();
        Bundle args = new Bundle();
        args.putSerializable(VEHICLEINFO, resVehicleInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built without newInstance. resVehicleInfo then
        // stays null until setResVehicleInfo is called.
        if (getArguments() != null) {
            resVehicleInfo = (ResVehicleInfo) getArguments().getSerializable(VEHICLEINFO);
        }
        // The items are built here, before onLazyInitView creates the adapter from them.
        createCarControlItems();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRvCarControl = findViewById(R.id.rv_car_control);
        spvHomeControlIn = findViewById(R.id.spv_home_control_in);
        tvHomeControlMileage = findViewById(R.id.tv_home_control_mileage);
        tvHomeControlMileageCompany = findViewById(R.id.tv_home_control_mileage_company);
        btnHomeControlBluetooth = findViewById(R.id.btn_home_control_bluetooth);
        spvHomeControlOut = findViewById(R.id.spv_home_control_out);
        spvHomeControlIn = findViewById(R.id.spv_home_control_in);
        tvHomeControlElectric = findViewById(R.id.tv_home_control_electric);
        chargeProgress = findViewById(R.id.cp_home_control_electric);
        // The bar reports its value as a float, so the text goes through resetContent's integer
        // path: 87.0f becomes "87.0" and is shown as 87.
        chargeProgress.setOnContentListener(new ChargeProgress.ContentListener() {
            @Override
            public void callBack(float content) {
                resetContent(tvHomeControlElectric, content + "", false);
            }
        });
        tvHomeControlSpeed = findViewById(R.id.tv_home_control_speed);
        svHomeControlEndRide = findViewById(R.id.sv_home_control_end_ride);
        llHomeControlStartRide = findViewById(R.id.ll_home_control_start_ride);
        llHomeControlStartRide.setOnClickListener(this);
        svHomeControlEndRide.setOnLockListener(this);
    }

    @Override
    protected HomeControlPresenter createPresenter() {
        return new HomeControlPresenter();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The client is created only here, so Bluetooth use waits for lazy init. A closed adapter
        // is asked to open, and bluetoothStateListener then connects once it reports the adapter
        // on.
        mClient = new BluetoothClient(_mActivity);
        mClient.registerBluetoothStateListener(bluetoothStateListener);
        if (!mClient.isBluetoothOpened()) {
            mClient.openBluetooth();
        }
        // The adapter and its click handling need both an activity and a non-empty tile list.
        // Without them the grid stays empty and tiles do nothing.
        if (_mActivity == null) {
            return;
        }
        if (resCarControlItems == null || resCarControlItems.size() <= 0) {
            return;
        }
        carControlAdapter = new HomeCarControlAdapter(_mActivity, resCarControlItems);
        mRvCarControl.setAdapter(carControlAdapter);
        // Four columns put the four tiles in one row.
        mRvCarControl.setLayoutManager(new GridLayoutManager(_mActivity, 4));
        carControlAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, final int position) {

                // With no vehicle at all, any tile opens binding. With a vehicle but no VIN, the
                // tap is ignored.
                if (!isBindVehicle()) {
                    ((BaseActivity) _mActivity).openActivity(BindActivity.class, false);
                    return;
                }
                if (!hasVin()) {
                    return;
                }
                ResCarControlItem carControlItem = carControlAdapter.getItem(position);
                // Positions follow createCarControlItems. The light tiles (0 and 1) act only
                // during a ride, which the visible end-ride slider shows. The alarm and fence
                // tiles (2 and 3) act only while idle, which the visible start button shows.
                // Otherwise a toast asks the user to start or end the ride first.
                switch (position) {
                    case 0:
                        if (svHomeControlEndRide.getVisibility() == View.VISIBLE) {
                            if (isBlueToothConnected()) {
                                // A selected value of 1 means the headlight is on, so the tap
                                // sends the opposite command. The server request sends "02" when
                                // the tile is on and "01" when it is off.
                                if (carControlItem.isSelected() == 1) {
                                    blueCloseHeadLight();
                                } else {
                                    blueOpenHeadLight();
                                }
                            } else {
                                ifPresenterAttached(new ExecutePresenter<HomeControlPresenter>() {
                                    @Override
                                    public void run(HomeControlPresenter presenter) {
                                        presenter.light(QMUIPackageHelper.getAppVersion(_mActivity)
                                                , "", (carControlItem.isSelected() == 1 ? "02" : "01"), "01", resVehicleInfo.getVin());
                                    }
                                });
                            }
                        } else {
                            ToastUtil.showShort("请开始骑行");
                        }
                        break;
                    case 1:
                        if (svHomeControlEndRide.getVisibility() == View.VISIBLE) {
                            createAtmosphereLight();
                        } else {
                            ToastUtil.showShort("请开始骑行");
                        }
                        break;
                    case 2:
                        if (llHomeControlStartRide.getVisibility() == View.VISIBLE) {
                            // Alarm tile states come straight from the server's alarm status. A
                            // value of 2 opens the last warning, 1 turns the alarm off, and
                            // anything else turns it on.
                            if (carControlItem.isSelected() == 2) {
                                ifPresenterAttached(new ExecutePresenter<HomeControlPresenter>() {
                                    @Override
                                    public void run(HomeControlPresenter presenter) {
                                        presenter.getLastWarnInfoByVin(resVehicleInfo.getVin());
                                    }
                                });
                            } else {
                                ifPresenterAttached(new ExecutePresenter<HomeControlPresenter>() {
                                    @Override
                                    public void run(HomeControlPresenter presenter) {
                                        if (carControlItem.isSelected() == 1) {
                                            presenter.turnOffTheAlarm(resVehicleInfo.getVin(), true);
                                        } else {
                                            presenter.turnOnTheAlarm(resVehicleInfo.getVin());
                                        }
                                    }
                                });
                            }
                        } else {
                            ToastUtil.showShort("请结束行程");
                        }
                        break;
                    case 3:
                        if (llHomeControlStartRide.getVisibility() == View.VISIBLE) {
                            // With the fence tile selected (1), the tap fetches the current
                            // position, which getCurrentPositionSuccess shows in a dialog.
                            // Otherwise the fence screen opens for this VIN.
                            if (carControlItem.isSelected() == 1) {
                                ifPresenterAttached(new ExecutePresenter<HomeControlPresenter>() {
                                    @Override
                                    public void run(HomeControlPresenter presenter) {
                                        presenter.getCurrentPosition(resVehicleInfo.getVin());
                                    }
                                });
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString(FenceActivity.VIN, resVehicleInfo.getVin());
                                ((BaseActivity) _mActivity).openActivity(FenceActivity.class, bundle, false);
                            }
                        } else {
                            ToastUtil.showShort("请结束行程");
                        }
                        break;
                }
            }
        });
    }

    ResVehicleCheck resVehicleCheck;

    /**
     * Opens the check screen only when a VIN exists. The snapshot it passes may be null.
     */
    public void vehicleCheck() {
        Bundle bundle = new Bundle();
        if (hasVin()) {
            bundle.putString(VehicleCheckActivity.VIN, resVehicleInfo.getVin());
            bundle.putSerializable(VehicleCheckActivity.INFO, resVehicleCheck);
            ((BaseActivity) _mActivity).openActivity(VehicleCheckActivity.class, bundle, false);
        }
    }

    /**
     * Updates only the Bluetooth button's label, colour and icon. The isAdded guard matters
     * because Bluetooth callbacks can arrive after the fragment is detached, and getResources
     * throws at that point.
     */
    public void onBluetoothStateChange(boolean openOrClosed) {
        if (!isAdded()) {
            return;
        }
        if (openOrClosed) {
            btnHomeControlBluetooth.setText("已连接");
            btnHomeControlBluetooth.setTextColor(getResources().getColor(R.color.app_color_blue));
            Drawable drawable = getResources().getDrawable(R.mipmap.home_bluetooth);
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's own size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btnHomeControlBluetooth.setCompoundDrawables(drawable, null, null, null);
        } else {
            btnHomeControlBluetooth.setText("未连接");
            Drawable drawable = getResources().getDrawable(R.mipmap.home_bluetooth_uncollected);
            btnHomeControlBluetooth.setTextColor(getResources().getColor(R.color.app_color_white));
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btnHomeControlBluetooth.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Every tile starts unselected (0). The real state arrives later from the server or from a
     * Bluetooth frame.
     */
    private void createCarControlItems() {
        resCarControlItems = new ArrayList<>();
        resCarControlItems.add(new ResCarControlItem(R.mipmap.front_light_close
                , R.mipmap.front_lights_open
                , "前灯"
                , "前灯开"
                , 0));
        resCarControlItems.add(new ResCarControlItem(R.mipmap.atmosphere_lights_close
                , R.mipmap.atmosphere_lights_open
                , "氛围灯"
                , "氛围灯开"
                , 0));
        resCarControlItems.add(new ResCarControlItem(R.mipmap.move_alarm_close
                , R.mipmap.move_alarm_open
                , "移动报警"
                , "报警已开"
                , 0));
        resCarControlItems.add(new ResCarControlItem(R.mipmap.fence_maker
                , R.mipmap.fence_maker2
                , "电子围栏"
                , "电子围栏"
                , 0));
    }

    /**
     * Builds a new bottom sheet on each call, with a switch, five colour swatches and an off
     * button. The switch is on, and the swatch row hidden, only when ambientLightStatus is 3. Each
     * action sends one command, over Bluetooth when connected and otherwise through the presenter,
     * then dismisses the sheet. The tile itself changes only when a later status arrives.
     */
    public void createAtmosphereLight() {
        if (_mActivity == null) {
            return;
        }
        final QMUIBottomSheet mDialog = new QMUIBottomSheet(
                _mActivity,
                R.style.QMUI_BottomSheet);
        // Clears the sheet's default views so that only the inflated layout is shown.
        mDialog.getRootView().removeAllViews();
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.lamp_layout, null);
        svAtmosphereLight = view.findViewById(R.id.sv_atmosphereLight);
        LinearLayout llThreeColor = view.findViewById(R.id.ll_three_color);
        if (ambientLightStatus == 3) {
            svAtmosphereLight.setOpened(true);
            llThreeColor.setVisibility(View.INVISIBLE);
        } else {
            svAtmosphereLight.setOpened(false);
            llThreeColor.setVisibility(View.VISIBLE);
        }
        svAtmosphereLight.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // Switching on clears every swatch selection and sends type 6, or "06" to the
                // server.
                svAtmosphereLight.toggleSwitch(true);
                List<ResAtmosphereItem> data = atmosphereAdapter.getmData();
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setSelected(false);
                }
                atmosphereAdapter.notifyDataSetChanged();
                if (isBlueToothConnected()) {
                    blueAtmosthereLight(6);
                } else {
                    ifPresenterAttached(new ExecutePresenter<HomeControlPresenter>() {
                        @Override
                        public void run(HomeControlPresenter presenter) {
                            presenter.atmosphereLight(QMUIPackageHelper.getAppVersion(_mActivity), ""
                                    , "06", resVehicleInfo.getVin());
                        }
                    });
                }
                mDialog.dismiss();
            }

            @Override
            public void toggleToOff(SwitchView view) {
                // Switching off sends type 7, or "07" to the server. Over Bluetooth, 7 has no case
                // in blueAtmosthereLight, so the default writes "00".
                svAtmosphereLight.toggleSwitch(false);
                if (isBlueToothConnected()) {
                    blueAtmosthereLight(7);
                } else {
                    ifPresenterAttached(new ExecutePresenter<HomeControlPresenter>() {
                        @Override
                        public void run(HomeControlPresenter presenter) {
                            presenter.atmosphereLight(QMUIPackageHelper.getAppVersion(_mActivity), ""
                                    , "07", resVehicleInfo.getVin());
                        }
                    });
                }
                mDialog.dismiss();
            }
        });
        rvAtmosphereLight = view.findViewById(R.id.rv_atmosphereLight);
        // The type numbers are the codes sent both to the server and to blueAtmosthereLight. The
        // display order (5, 2, 1, 3, 4) differs from the numeric order.
        List<ResAtmosphereItem> resAtmosphereItems = new ArrayList<>();
        resAtmosphereItems.add(new ResAtmosphereItem(5, false, R.drawable.atmosphere_shape_yellow));
        resAtmosphereItems.add(new ResAtmosphereItem(2, false, R.drawable.atmosphere_shape_green));
        resAtmosphereItems.add(new ResAtmosphereItem(1, false, R.drawable.atmosphere_shape_red));
        resAtmosphereItems.add(new ResAtmosphereItem(3, false, R.drawable.atmosphere_shape_blue));
        resAtmosphereItems.add(new ResAtmosphereItem(4, false, R.drawable.atmosphere_shape_white));
        // A stored colour preselects the swatch of the same type; for example, ambientLightColor 3
        // selects the third one added with type 3. Colour 7, set by an all-on frame, matches no
        // swatch.
        if (ambientLightColor > 0) {
            for (int i = 0; i < resAtmosphereItems.size(); i++) {
                ResAtmosphereItem resAtmosphereItem = resAtmosphereItems.get(i);
                if (resAtmosphereItem.getType() == ambientLightColor) {
                    resAtmosphereItem.setSelected(true);
                }
            }
        } else {
            for (int i = 0; i < resAtmosphereItems.size(); i++) {
                resAtmosphereItems.get(i).setSelected(false);
            }
        }
        atmosphereAdapter = new AtmosphereAdapter(_mActivity, resAtmosphereItems);
        rvAtmosphereLight.setAdapter(atmosphereAdapter);
        rvAtmosphereLight.setLayoutManager(new GridLayoutManager(_mActivity, 5));
        atmosphereAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, final int position) {
                // Single selection: only the tapped swatch stays selected, and the switch is shown
                // off.
                List<ResAtmosphereItem> data = atmosphereAdapter.getmData();
                final ResAtmosphereItem atmosphereItem = data.get(position);
                for (int i = 0; i < data.size(); i++) {
                    if (i == position) {
                        data.get(i).setSelected(true);
                    } else {
                        data.get(i).setSelected(false);
                    }
                }
                atmosphereAdapter.notifyDataSetChanged();
                svAtmosphereLight.setOpened(false);
                if (isBlueToothConnected()) {
                    blueAtmosthereLight(atmosphereItem.getType());
                } else {
                    ifPresenterAttached(new ExecutePresenter<HomeControlPresenter>() {
                        @Override
                        public void run(HomeControlPresenter presenter) {
                            // The server code is the type with a "0" prefix, so type 5 becomes
                            // "05".
                            String type = "0" + atmosphereItem.getType();
                            String appVersion = QMUIPackageHelper.getAppVersion(_mActivity);
                            if (hasVin()) {
                                presenter.atmosphereLight(appVersion, "", type, resVehicleInfo.getVin());
                            }
                        }
                    });
                }
                mDialog.dismiss();
            }
        });
        btnAtmosphereLight = view.findViewById(R.id.btn_atmosphereLight);
        // The button sends the same off command as the switch does, without changing the switch.
        btnAtmosphereLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBlueToothConnected()) {
                    blueAtmosthereLight(7);
                } else {
                    ifPresenterAttached(new ExecutePresenter<HomeControlPresenter>() {
                        @Override
                        public void run(HomeControlPresenter presenter) {
                            String appVersion = QMUIPackageHelper.getAppVersion(_mActivity);
                            if (hasVin()) {
                                presenter.atmosphereLight(appVersion, "", "07", resVehicleInfo.getVin());
                            }
                        }
                    });
                }
                mDialog.dismiss();
            }
        });
        if (view != null) {
            mDialog.addContentView(view);
        }
        mDialog.show();
    }

    @Override
    public void showPrb() {
        dialogShow();
    }

    @Override
    public void hidePrb() {
        dialogDismiss();
    }

    /**
     * A successful start or stop request begins the result poll with the control type the request
     * was made with.
     */
    @Override
    public void startSuccess(int controlType) {
        startPoll(controlType);
    }

    /**
     * Polls vehicleControlPoll every 5 s, with the first tick at once, for ticks 0 to 19. Tick 20,
     * about 100 s in, stops the poll. If a poll is already running, the call does nothing, so a
     * second command within that window keeps the first control type. With no scheduler given,
     * RxJava's interval delivers ticks on its computation scheduler, not the main thread.
     */
    private void startPoll(final int controlType) {
        LogSimba.E("vehicleControlPollSuccess" + " = startPoll");
        if (mVehicleStateDisposable == null) {
            mVehicleStateDisposable = Flowable.interval(0, 5, TimeUnit.SECONDS)
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            LogSimba.E("mVehicleStateDisposable" + " = " + Thread.currentThread());
                            // aLong counts ticks from 0, so this check stops the poll after 20
                            // requests.
                            if (aLong >= 20) {
                                stopPoll();
                            } else {
                                ifPresenterAttached(new ExecutePresenter<HomeControlPresenter>() {
                                    @Override
                                    public void run(HomeControlPresenter presenter) {
                                        String appVersion = QMUIPackageHelper.getAppVersion(_mActivity);
                                        if (hasVin()) {
                                            presenter.vehicleControlPoll(appVersion, "", resVehicleInfo.getVin(), controlType);
                                        }
                                    }
                                });
                            }
                        }
                    }).subscribe();
        }
    }

    /**
     * Restarts the 10 s status loop, with the first tick at once. Button status is fetched on
     * every tick. Current readings are fetched only when Bluetooth is not connected, because
     * status frames supply them then. The loop ends only when it is replaced or in onDestroy.
     */
    private void pollSpeedAndStatus(final String vin) {
        if (mSpeedStatusDisposable != null) {
            mSpeedStatusDisposable.dispose();
            mSpeedStatusDisposable = null;
        }
        mSpeedStatusDisposable = Flowable.interval(0, 10, TimeUnit.SECONDS)
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        LogSimba.E("mSpeedStatusDisposable" + " = " + Thread.currentThread());
                        ifPresenterAttached(new ExecutePresenter<HomeControlPresenter>() {
                            @Override
                            public void run(HomeControlPresenter presenter) {
                                presenter.getVccButtonStatus(vin);
                                if (!isBlueToothConnected()) {
                                    presenter.getCurrentData(vin);
                                }
                            }
                        });
                    }
                }).subscribe();
    }

    /**
     * Dismisses progress even when no poll is running. It is called from the tick limit, from a
     * received result and from onPause.
     */
    private void stopPoll() {
        hidePrb();
        if (mVehicleStateDisposable != null && !mVehicleStateDisposable.isDisposed()) {
            LogSimba.E("vehicleControlPollSuccess" + " = " + "ENDPoll");
            mVehicleStateDisposable.dispose();
            mVehicleStateDisposable = null;
        }
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    public void lightSuccess() {
        startPoll(0);
    }

    @Override
    public void lightFailed() {

    }

    /**
     * Every '0' is removed from the code before parsing, so "06" becomes 6 for the poll.
     */
    @Override
    public void atmosphereLightSuccess(String controlType) {
        startPoll(Integer.valueOf(controlType.replace("0", "")));
    }

    @Override
    public void atmosphereLightFailed() {

    }

    @Override
    public void startFailed() {

    }

    @Override
    public void vehicleControlPollFailed() {

    }

    /**
     * Any non-empty result field ends the poll. A start result opens the ride view when the status
     * is "01"; otherwise it closes the ride view and asks for the trip summary. A light result of
     * "01" marks the headlight on. An atmosphere result is applied only when a status is present
     * as well.
     */
    @Override
    public void vehicleControlPollSuccess(ResPoll resPoll, int controlType) {
        LogSimba.E("vehicleControlPollSuccess");
        if (resPoll == null) {
            return;
        }
        String startResult = resPoll.getStartResult();
        String lightResult = resPoll.getLightResult();
        String atmosphereResult = resPoll.getAtmosphereLightResult();
        String startStatus = resPoll.getStartStatus();
        String startFaultInfo = resPoll.getStartFaultInfo();
        String lightStatus = resPoll.getLightStatus();
        String lightFaultInfo = resPoll.getLightFaultInfo();
        String atmosphereResultStatus = resPoll.getAtmosphereLightStatus();
        String atmosphereResultFaultInfo = resPoll.getAtmosphereLightFaultInfo();
        if (!TextUtils.isEmpty(startResult)
                || !TextUtils.isEmpty(lightResult)
                || (!TextUtils.isEmpty(atmosphereResult))) {
            stopPoll();
        }
        if (!TextUtils.isEmpty(startResult)) {
            if (TextUtils.equals(startStatus, "01")) {
                resetOpenVehicle(true, false);
            } else {
                resetOpenVehicle(false, true);
            }
        }
        if (!TextUtils.isEmpty(lightResult)) {
            if (TextUtils.equals(lightResult, "01")) {
                resetHeadLight(true);
            } else {
                resetHeadLight(false);
            }
        }
        if (!TextUtils.isEmpty(atmosphereResult) && !TextUtils.isEmpty(atmosphereResultStatus)) {
            // The poll's controlType is stored as the colour, and the result code with its '0's
            // removed is stored as the status: result "03" gives status 3.
            resetAtmosphere(controlType, Integer.valueOf(atmosphereResult.replace("0", "")));
        }
    }

    /**
     * carControlAdapter exists only after onLazyInitView, so this method and the other tile resets
     * depend on that having run.
     */
    private void resetHeadLight(boolean isOpen) {
        if (isOpen) {
            carControlAdapter.getmData().get(0).setSelected(1);
        } else {
            carControlAdapter.getmData().get(0).setSelected(0);
        }
        carControlAdapter.notifyItemChanged(0);
    }

    /**
     * Status 1 shows the tile selected (1), status 3 shows it in its second selected state (2),
     * and any other status shows it off. The stored pair is what the ambient sheet reads when it
     * next opens.
     */
    private void resetAtmosphere(int ambientLightColor, int ambientLightStatus) {
        this.ambientLightColor = ambientLightColor;
        this.ambientLightStatus = ambientLightStatus;
        if (ambientLightStatus == 1) {
            carControlAdapter.getmData().get(1).setSelected(1);
        } else if (ambientLightStatus == 3) {
            carControlAdapter.getmData().get(1).setSelected(2);
        } else {
            carControlAdapter.getmData().get(1).setSelected(0);
        }
        carControlAdapter.notifyItemChanged(1);
    }

    /**
     * Stores the server's alarm status unchanged. Values other than 0 and 1, such as 2, therefore
     * reach the tile click logic.
     */
    private void resetAlarmStatus(int isOpen) {
        carControlAdapter.getmData().get(2).setSelected(isOpen);
        carControlAdapter.notifyItemChanged(2);
    }

    /**
     * Only status 1 counts as on. Any other value shows the fence tile off.
     */
    private void resetFence(int isOpen) {
        if (isOpen == 1) {
            carControlAdapter.getmData().get(3).setSelected(1);
        } else {
            carControlAdapter.getmData().get(3).setSelected(0);
        }
        carControlAdapter.notifyItemChanged(3);
    }

    /**
     * Status starts at 7, which leaves the tile off. Any colour flag sets status 1, and the colour
     * becomes the last true flag in the order red, green, blue, white, yellow: red and blue both
     * set gives 3. The all flag overrides both, giving status 3 and colour 7. With no flags set,
     * the tile goes unselected.
     */
    private void resetBlueAtmosphere(boolean red, boolean green, boolean blue, boolean white, boolean yellow, boolean all) {
        ambientLightStatus = 7;
        if (red || green || blue || white || yellow) {
            ambientLightStatus = 1;
            if (red) {
                ambientLightColor = 1;//red
            }
            if (green) {
                ambientLightColor = 2;//green
            }
            if (blue) {
                ambientLightColor = 3;//blue
            }
            if (white) {
                ambientLightColor = 4;//white
            }
            if (yellow) {
                ambientLightColor = 5;//yellow
            }
            carControlAdapter.getmData().get(1).setSelected(1);
        }
        if (all) {
            ambientLightStatus = 3;
            ambientLightColor = 7;
            carControlAdapter.getmData().get(1).setSelected(1);
        }
        if (ambientLightStatus == 7) {
            carControlAdapter.getmData().get(1).setSelected(0);

        }
        carControlAdapter.notifyItemChanged(1);
    }

    /**
     * Switches between the end-ride slider (ride on) and the start button (ride off). Turning the
     * ride off also clears the headlight and ambient tiles, and with isReset set it requests the
     * trip summary. The parent's HomeDetailFragment is told in both cases.
     */
    private void resetOpenVehicle(boolean isOpen, boolean isReset) {
        if (isOpen) {
            svHomeControlEndRide.setVisibility(View.VISIBLE);
            llHomeControlStartRide.setVisibility(View.GONE);
        } else {
            if (isReset) {
                //显示行程详情
                showEndRideDialog();
            }
            svHomeControlEndRide.setVisibility(View.GONE);
            llHomeControlStartRide.setVisibility(View.VISIBLE);
            carControlAdapter.getmData().get(1).setSelected(0);
            carControlAdapter.notifyItemChanged(1);
            carControlAdapter.getmData().get(0).setSelected(0);
            carControlAdapter.notifyItemChanged(0);
        }
        resetDetailFragment(isOpen);
    }

    @Override
    public void getCurrentDataSuccess(ResVehicleDetail resVehicleDetail) {
        // Network readings: the range is shown with one decimal place ("23" shows as "23.0"), and
        // the battery drives the charge bar, whose listener then updates its text. Speed is not
        // set on this path.
        if (resVehicleDetail != null) {
            resVehicleDetail.getRealTimeAvgSpeed();
            // A value with a '-' (a negative or placeholder range) is shown as "--", like an
            // empty one.
            String _range = resVehicleDetail.getRange();
            if (!TextUtils.isEmpty(_range)) {
                if (_range.contains("-")) {
                    _range = "";
                }
            }
            resetContent(tvHomeControlMileage, _range, true);
            setElectric(resVehicleDetail.getElectricityQuantity());
        }
    }

    /**
     * 电量获取
     */
    private void setElectric(String content) {
        // A value with a '-' sets the bar to 0, as an empty one does. Others are truncated:
        // "87.6" → 87.
        if (!TextUtils.isEmpty(content)) {
            if (content.contains("-")) {
                content = "0";
            }
            int _electric = Double.valueOf(content).intValue();
            chargeProgress.setProgress(_electric);
        } else {
            chargeProgress.setProgress(0);
        }
    }


    /**
     * The ring is clamped to 25 but the text is not: "30" fills the ring to 25 and animates the
     * text to 30. Zero, negative and empty values grey both rings, and an empty value also shows
     * "--".
     */
    private void setSpeed(String speed) {
        if (!TextUtils.isEmpty(speed)) {
            float _speed = Float.parseFloat(speed);
            if (_speed > 0) {
                if (_speed > 25) {
                    _speed = 25;
                }
                //设置速度侧边黄色颜色值
                spvHomeControlIn.setProgress(_speed,
                        Color.parseColor("#FFA554"),
                        Color.parseColor("#FF3F3F"));
                //设置速度侧边蓝色颜色值
                spvHomeControlOut.setProgress0(
                        Color.parseColor("#272B85"),
                        Color.parseColor("#2F72DC"));
            } else {
                //设置速度为0的时候变成灰色
                spvHomeControlOut.setProgress0(
                        Color.parseColor("#3D3D3D"),
                        Color.parseColor("#9B9B9B"));
                spvHomeControlIn.setProgress0(
                        Color.parseColor("#3D3D3D"),
                        Color.parseColor("#9B9B9B"));
            }
        } else {
            //设置速度为0的时候变成灰色
            spvHomeControlOut.setProgress0(
                    Color.parseColor("#3D3D3D"),
                    Color.parseColor("#9B9B9B"));
            spvHomeControlIn.setProgress0(
                    Color.parseColor("#3D3D3D"),
                    Color.parseColor("#9B9B9B"));
        }
        startAnimation(tvHomeControlSpeed, speed);
    }

    /**
     * With isDecimal = true the value is parsed as decimal and shown with one decimal place ("7" shows as
     * "7.0"). Otherwise a value containing '.' is truncated ("12.7" → 12), and one without '.' is
     * read as a decimal integer ("87" → 87). Empty shows "--".
     */
    public void resetContent(TextView textView, String content, boolean isDecimal) {
        if (!TextUtils.isEmpty(content)) {
            if (isDecimal) {
                textView.setText(String.format("%.1f", Double.valueOf(content)));
            } else {
                int _content;
                if (content.contains(".")) {
                    _content = Double.valueOf(content).intValue();
                } else {
                    _content = Integer.valueOf(content);
                }
                textView.setText(_content + "");
            }
        } else {
            textView.setText("--");
        }

    }

    /**
     * While Bluetooth is connected, the headlight, ambient light and ride state come from status
     * frames, so only the alarm and fence values are taken from here. Without a Bluetooth link,
     * all five come from this response.
     */
    @Override
    public void getVccButtonStatusSuccess(ResButtonStatus resButtonStatus) {
        if (resButtonStatus != null) {
            if (!isBlueToothConnected()) {
                resetHeadLight(resButtonStatus.getHeadLightStatus() == 1);
                resetAtmosphere(resButtonStatus.getAmbientLightColor(), resButtonStatus.getAmbientLightStatus());
                resetOpenVehicle(resButtonStatus.getRuningStatus() == 1, false);
            }
            resetAlarmStatus(resButtonStatus.getAlarmStatus());
            resetFence(resButtonStatus.getElectronicFenceStatus());
            carControlAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getVccButtonStatusFailed() {
    }

    /**
     * Parses one notification as a hex string, and the first two characters choose the layout.
     * "01" frames carry readings, battery flags and state; "02" frames carry a subtype in
     * characters 2 and 3 plus one state byte. Any non-empty frame dismisses the progress dialog.
     * Positions are fixed, so a frame shorter than a position read makes substring throw.
     */
    public void notifySuccess(String _content) {
        if (!TextUtils.isEmpty(_content)) {
            hidePrb();
            String control = _content.substring(0, 2);
            LogSimba.EB("control = " + control);
            if (TextUtils.equals(control, "01")) {
                // Characters 4 and 5 are the battery level and characters 8 and 9 the speed, each
                // one byte read as hex: "3C" gives 60.
                setElectric(String.valueOf(Integer.valueOf(_content.substring(4, 6), 16)));
                setSpeed(String.valueOf(Integer.valueOf(_content.substring(8, 10), 16)));
                // The seventh byte (characters 12 and 13) is the mileage, converted the same way
                // and shown with one decimal place: "0A" shows as "10.0".
                String mileageContent = String.valueOf(Integer.valueOf(_content.substring(12, 14), 16));
                resetContent(tvHomeControlMileage, mileageContent, true);
                // Characters 14 to 17 are a two-byte flag field. It is expanded to a bit string
                // and read left to right, one character per flag.
                String voltageContent = _content.substring(14, 18);
                LogSimba.EB("voatageContent = " + voltageContent);
                String voltage = ByteUtil.getBinaryStrFromString(voltageContent);
                LogSimba.EB("voatage = " + voltage);
                boolean new_temperature_alarm = TextUtils.equals(voltage.substring(0, 1), "1");
                boolean chargingFlag = TextUtils.equals(voltage.substring(1, 2), "1");
                boolean MOS_TUBE_status = TextUtils.equals(voltage.substring(2, 3), "1");
                boolean Battery_Fans_status = TextUtils.equals(voltage.substring(3, 4), "1");
                boolean Battery_heating_units_status = TextUtils.equals(voltage.substring(4, 5), "1");
                boolean temperatureUnbalancedAlarm = TextUtils.equals(voltage.substring(5, 6), "1");
                boolean combinedleakageAndOverCurr = TextUtils.equals(voltage.substring(6, 7), "1");
                boolean combined = TextUtils.equals(voltage.substring(7, 8), "1");
                boolean undervoltage = TextUtils.equals(voltage.substring(8, 9), "1");
                boolean hysteresisTemperature = TextUtils.equals(voltage.substring(9, 10), "1");
                boolean terminalTemperature = TextUtils.equals(voltage.substring(10, 11), "1");
                boolean PackTemperature = TextUtils.equals(voltage.substring(11, 12), "1");
                boolean mosfetTemperature = TextUtils.equals(voltage.substring(12, 13), "1");
                boolean SOC_jam = TextUtils.equals(voltage.substring(13, 14), "1");
                boolean SOC_mutation = TextUtils.equals(voltage.substring(14, 15), "1");
                boolean SOC_jump = TextUtils.equals(voltage.substring(15, 16), "1");
                // Positions 1 and 2 go to the MOS bean, 6 and 7 to the current bean, 8 to 11 to
                // the temperature bean, and 12 to 15 to the voltage bean. Positions 0, 3, 4 and 5
                // are passed on their own. Each bean's last argument is always false here.
                ResVehicleCheck.BatteryMOSBean MOSBean = new ResVehicleCheck.BatteryMOSBean(chargingFlag, MOS_TUBE_status, false);
                ResVehicleCheck.BatteryElectriceBean electriceBean = new ResVehicleCheck.BatteryElectriceBean(combinedleakageAndOverCurr, combined, false);
                ResVehicleCheck.BatteryTemperatureBean temperatureBean = new ResVehicleCheck.BatteryTemperatureBean(undervoltage, hysteresisTemperature, terminalTemperature, PackTemperature, false);
                ResVehicleCheck.BatteryVoltageBean voltageBean = new ResVehicleCheck.BatteryVoltageBean(mosfetTemperature, SOC_jam, SOC_mutation, SOC_jump, false);
                // This is the snapshot that vehicleCheck() hands to VehicleCheckActivity. It stays
                // null until the first "01" frame arrives, and connectNet clears it, so opening the
                // check over the network path passes null.
                resVehicleCheck = new ResVehicleCheck(voltageBean, temperatureBean, electriceBean, MOSBean, temperatureUnbalancedAlarm, Battery_heating_units_status, Battery_Fans_status, new_temperature_alarm);

                // Characters 20 to 23 are two more bytes. In the first, position 7 is the ride
                // state and position 6 the headlight; the second carries the ambient-light flags.
                String vehicleStatusContent = _content.substring(20, 24);
                LogSimba.EB("vehicleStatus = " + vehicleStatusContent);
                String hexVehicleStatus = ByteUtil.getBinaryStrFromString(vehicleStatusContent);
                LogSimba.EB("hexVehicleStatus = " + hexVehicleStatus);
                String endResult = hexVehicleStatus.substring(0, 8);
                LogSimba.EB("lightOrStartResult = " + endResult);
                boolean isOpen = TextUtils.equals(endResult.substring(7, 8), "1");
                // isReset is false, so a periodic frame that shows the ride off does not request a
                // trip summary.
                resetOpenVehicle(isOpen, false);
                resetHeadLight(TextUtils.equals(endResult.substring(6, 7), "1"));

                String atmosphereResult = hexVehicleStatus.substring(8, 16);
                LogSimba.EB("atmosphereResult = " + atmosphereResult);
                // Positions 7 down to 2 map, in order, to red, green, blue, white, yellow and all.
                resetBlueAtmosphere(TextUtils.equals(atmosphereResult.substring(7, 8), "1"),
                        TextUtils.equals(atmosphereResult.substring(6, 7), "1"),
                        TextUtils.equals(atmosphereResult.substring(5, 6), "1"),
                        TextUtils.equals(atmosphereResult.substring(4, 5), "1"),
                        TextUtils.equals(atmosphereResult.substring(3, 4), "1"),
                        TextUtils.equals(atmosphereResult.substring(2, 3), "1")
                );
            } else if (TextUtils.equals(control, "02")) {
                // Subtype "01" reads one byte at characters 4 and 5 with the same ride and
                // headlight positions, but with isReset true, so a ride-off reply requests the
                // trip summary. Subtype "02" reads characters 6 and 7 as ambient flags. Other
                // subtypes change nothing apart from the dismissed progress dialog.
                String controlType = _content.substring(2, 4);
                if (TextUtils.equals(controlType, "01")) {
                    String content = _content.substring(4, 6);
                    LogSimba.EB("result = " + content);
                    String resultContent = ByteUtil.getBinaryStrFromString(content);
                    LogSimba.EB("resultContent = " + resultContent);
                    boolean isOpen = TextUtils.equals(resultContent.substring(7, 8), "1");
                    resetOpenVehicle(isOpen, true);
                    resetHeadLight(TextUtils.equals(resultContent.substring(6, 7), "1"));
                } else if (TextUtils.equals(controlType, "02")) {
                    String content = _content.substring(6, 8);
                    String resultContent = ByteUtil.getBinaryStrFromString(content);
                    resetBlueAtmosphere(TextUtils.equals(resultContent.substring(7, 8), "1"),
                            TextUtils.equals(resultContent.substring(6, 7), "1"),
                            TextUtils.equals(resultContent.substring(5, 6), "1"),
                            TextUtils.equals(resultContent.substring(4, 5), "1"),
                            TextUtils.equals(resultContent.substring(3, 4), "1"),
                            TextUtils.equals(resultContent.substring(2, 3), "1"));
                }
            }
        }
    }

    @Override
    public void getCurrentJournetSuccess(ResEndRideDetail resEndRideDetail) {
        // The alarm prompt opens first, then the trip details if the trip is long enough.
        showAlarmDialog();//显示报警提示框
        showEndDialog(resEndRideDetail);//显示上次行程详情
    }

    /**
     * Shows nothing itself: it requests the journey since the ride start that openVehicle saved,
     * and getCurrentJournetSuccess shows the dialogs. With no saved start time, five minutes ago
     * (300000 ms) is used.
     */
    private void showEndRideDialog() {
        ifPresenterAttached(new ExecutePresenter<HomeControlPresenter>() {
            @Override
            public void run(HomeControlPresenter presenter) {
                if (hasVin()) {
                    String vin = resVehicleInfo.getVin();
                    int userId = InitDatas.getInstance().getUserId();
                    String startTime = (String) SPUtil.getData("startTime", "");
                    if (TextUtils.isEmpty(startTime)) {
                        startTime = TimeDateUtil.getTimeString(System.currentTimeMillis() - 5 * 60 * 1000);
                    }
                    presenter.getCurrentJournet(userId, startTime, vin);
                }
            }
        });
    }

    private void showAlarmDialog() {
        // Skipped for good once the user chose not to be reminded, which sets the alarmTips
        // preference. Any previous dialog is dismissed first so that only one is shown.
        boolean noAlarmTips = (boolean) SPUtil.getData("alarmTips", false);
        if (noAlarmTips) {
            return;
        }
        if (alarmDialog != null) {
            alarmDialog.dismiss();
        }
        alarmDialog = new AlarmDialog();
        alarmDialog.setOnConfirmCallback(new AlarmDialog.OnConfirmCallback() {
            @Override
            public void openAlarm(Bundle bundle) {
                ifPresenterAttached(new ExecutePresenter<HomeControlPresenter>() {
                    @Override
                    public void run(HomeControlPresenter presenter) {
                        if (hasVin()) {
                            presenter.turnOnTheAlarm(resVehicleInfo.getVin());
                        }
                    }
                });
            }

            @Override
            public void closeAlarm(Bundle bundle) {

            }

            @Override
            public void noTipAlarm(Bundle bundle) {
                SPUtil.saveData("alarmTips", true);
            }
        });
        alarmDialog.show(getChildFragmentManager(), "alarmDialog");
    }

    private void showEndDialog(ResEndRideDetail resEndRideDetail) {
        // Trips of 0.05 or less, and a NaN distance, show nothing: 0.05 is skipped and 0.06 is
        // shown.
        if (resEndRideDetail == null || !(resEndRideDetail.getDistance() > 0.05)) {
            return;
        }
        if (endRideDialog != null) {
            endRideDialog.dismiss();
        }
        endRideDialog = new EndRideDialog();
        endRideDialog.setOnBtnClickListener(new EndRideDialog.OnBtnClickListener() {
            @Override
            public void delete(Bundle bundle) {

            }
        });
        Bundle bundle = new Bundle();
        bundle.putSerializable(EndRideDialog.DETAIL, resEndRideDetail);
        endRideDialog.setArguments(bundle);
        endRideDialog.show(getChildFragmentManager(), "endRideDialog");
    }

    @Override
    public void turnOnTheAlarmSuccess() {
        // Marks the alarm tile on at once, without waiting for the next status tick.
        resetAlarmStatus(1);
        carControlAdapter.notifyDataSetChanged();
    }

    @Override
    public void turnOnTheAlarmFailed() {

    }

    @Override
    public void turnOffTheAlarmSuccess() {
        // Marks the alarm tile off at once; the next status tick may overwrite it with the
        // server's value.
        resetAlarmStatus(0);
        carControlAdapter.notifyDataSetChanged();
    }

    @Override
    public void turnOffTheAlarmFailed() {

    }

    @Override
    public void getLastWarnInfoByVinSuccess(ResAlarm resAlarm) {
        showMoveDialog(resAlarm);
    }

    @Override
    public void getLastWarnInfoByVinFailed() {

    }

    private void showMoveDialog(ResAlarm resAlarm) {
        // Replaces any open warning dialog so that only the newest alarm is shown.
        if (moveAlarmDialog != null) {
            moveAlarmDialog.dismiss();
        }
        moveAlarmDialog = new MoveAlarmDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(MoveAlarmDialog.ALARM_DETAIL, resAlarm);
        moveAlarmDialog.setArguments(bundle);
        moveAlarmDialog.setOnBtnClickListener(new MoveAlarmDialog.OnBtnClickListener() {
            @Override
            public void onConfirm(Bundle bundle) {

            }
        });
        moveAlarmDialog.show(getChildFragmentManager(), "moveAlarmDialog");
    }

    @Override
    public void getCurrentPositionSuccess(ResLocation resLocation) {
        // Replaces any open fence dialog. Its detail button opens the fence screen when a VIN
        // exists.
        if (fenceAlarmDialog != null) {
            fenceAlarmDialog.dismiss();
        }
        fenceAlarmDialog = new FenceAlarmDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(FenceAlarmDialog.ALARM_DETAIL, resLocation);
        fenceAlarmDialog.setArguments(bundle);
        fenceAlarmDialog.setArguments(bundle);
        fenceAlarmDialog.setOnBtnClickListener(new FenceAlarmDialog.OnBtnClickListener() {
            @Override
            public void onDetail(Bundle bundle) {
                if (hasVin()) {
                    Bundle bd = new Bundle();
                    bd.putString(FenceActivity.VIN, resVehicleInfo.getVin());
                    ((BaseActivity) _mActivity).openActivity(FenceActivity.class, bd, false);
                }
            }
        });
        fenceAlarmDialog.show(getFragmentManager(), "FenceAlarmDialog");

    }

    @Override
    public void getCurrentDataFailed() {

    }

    @Override
    public void getCurrentJournetFailed() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_home_control_start_ride:
                // Without a bound vehicle, the start button opens binding instead of sending a
                // command.
                if (!isBindVehicle()) {
                    ((BaseActivity) _mActivity).openActivity(BindActivity.class, false);
                    return;
                }
                openVehicle();
                break;
        }
    }

    public void openVehicle() {
        // The start time is saved before the command is sent, so the later trip query starts from
        // here even if the command fails.
        SPUtil.saveData("startTime", TimeDateUtil.getTimeString(System.currentTimeMillis()));
        if (isBlueToothConnected()) {
            blueOpenVehicle();
        } else {
            ifPresenterAttached(new ExecutePresenter<HomeControlPresenter>() {
                @Override
                public void run(HomeControlPresenter presenter) {
                    String appVersion = QMUIPackageHelper.getAppVersion(_mActivity);
                    if (resVehicleInfo == null || TextUtils.isEmpty(resVehicleInfo.getVin())) {
                        return;
                    }
                    String vin = resVehicleInfo.getVin();
                    // Over the network, the alarm is turned off first. Start is then sent with
                    // control type 1, which startSuccess passes to the result poll.
                    presenter.turnOffTheAlarm(vin, false);
                    presenter.start(appVersion, "", "01", "01", vin, 1);
                }
            });
        }
    }

    /**
     * Writes a fixed four-byte command followed by its check value. The write code is only logged;
     * the UI changes only when a frame reaches notifySuccess or the status loop reports. Needs
     * mClient and the vehicle's MAC.
     */
    public void blueOpenVehicle() {
        String openVehicleContent = "02010100";
        LogSimba.EB("openVehicleContent = " + openVehicleContent);
        String openVehiclecheckMa = ByteStringUtil.genarateCheckMaPwd(openVehicleContent);
        LogSimba.EB("openVehiclecheckMa = " + openVehiclecheckMa);
        openVehicleContent += openVehiclecheckMa;
        LogSimba.EB("openVehicleContentResult = " + openVehicleContent);
        byte[] bytes = ByteUtil.stringToBytes(openVehicleContent);
        mClient.write(resVehicleInfo.getBlueMac(), UUIDconfig.SERVICE, UUIDconfig.WRITE_CHARACTERISTIC, bytes, new BleWriteResponse() {
            @Override
            public void onResponse(int _code) {
                LogSimba.EB("code>Start" + " " + _code);
            }
        });
    }

    /**
     * Same frame pattern as blueOpenVehicle with a different fixed command. The result arrives
     * only through a later frame or status tick.
     */
    public void blueCloseVehicle() {
        String closeVehicleContent = "02010000";
        LogSimba.EB("openVehicleContent = " + closeVehicleContent);
        String closeVehicleCheckMa = ByteStringUtil.genarateCheckMaPwd(closeVehicleContent);
        LogSimba.EB("openVehiclecheckMa = " + closeVehicleCheckMa);
        closeVehicleContent += closeVehicleCheckMa;
        LogSimba.EB("openVehicleContentResult = " + closeVehicleContent);
        byte[] bytes = ByteUtil.stringToBytes(closeVehicleContent);
        mClient.write(resVehicleInfo.getBlueMac(), UUIDconfig.SERVICE, UUIDconfig.WRITE_CHARACTERISTIC, bytes, new BleWriteResponse() {
            @Override
            public void onResponse(int _code) {
                LogSimba.EB("code>Stop" + " " + _code);
            }
        });
    }

    /**
     * Same frame pattern as blueOpenVehicle with this fixed command. The tile updates only when a
     * frame reports the new headlight state.
     */
    private void blueOpenHeadLight() {
        String openHeadLightContent = "02010300";
        LogSimba.EB("blueOpenHeadLightContent = " + openHeadLightContent);
        String blueOpenHeadLightkMa = ByteStringUtil.genarateCheckMaPwd(openHeadLightContent);
        LogSimba.EB("blueOpenHeadLightkMa = " + blueOpenHeadLightkMa);
        openHeadLightContent += blueOpenHeadLightkMa;
        LogSimba.EB("blueOpenHeadLightResult = " + openHeadLightContent);
        byte[] bytes = ByteUtil.stringToBytes(openHeadLightContent);
        mClient.write(resVehicleInfo.getBlueMac(), UUIDconfig.SERVICE, UUIDconfig.WRITE_CHARACTERISTIC, bytes, new BleWriteResponse() {
            @Override
            public void onResponse(int _code) {
                LogSimba.EB("code>OpenHead" + " " + _code);
            }
        });
    }

    /**
     * Same frame pattern as the other fixed commands; the write code is only logged.
     */
    private void blueCloseHeadLight() {
        String closeHeadLightContent = "02010100";
        LogSimba.EB("blueCloseHeadLightContent = " + closeHeadLightContent);
        String closeHeadLightMa = ByteStringUtil.genarateCheckMaPwd(closeHeadLightContent);
        LogSimba.EB("blueCloseHeadLightMa = " + closeHeadLightMa);
        closeHeadLightContent += closeHeadLightMa;
        LogSimba.EB("blueCloseHeadLightResult = " + closeHeadLightContent);
        byte[] bytes = ByteUtil.stringToBytes(closeHeadLightContent);
        mClient.write(resVehicleInfo.getBlueMac(), UUIDconfig.SERVICE, UUIDconfig.WRITE_CHARACTERISTIC, bytes, new BleWriteResponse() {
            @Override
            public void onResponse(int _code) {
                LogSimba.EB("code>CloseHead" + " " + _code);
            }
        });
    }

    /**
     * Maps the type to a one-byte mask: 1 to "01", 2 to "02", 3 to "04", 4 to "08", 5 to "10" and
     * 6 to "20". The values 0, 7 and any others fall through to "00". The frame is the prefix,
     * "01" and the mask, followed by the check value.
     */
    private void blueAtmosthereLight(int type) {
        String typeResult;
        switch (type) {
            default:
            case 0:
                typeResult = "00";
                break;
            case 1:
                typeResult = "01";
                break;
            case 2:
                typeResult = "02";
                break;
            case 3:
                typeResult = "04";
                break;
            case 4:
                typeResult = "08";
                break;
            case 5:
                typeResult = "10";
                break;
            case 6:
                typeResult = "20";
                break;

        }
        String atmosphereLightContent = "0202" + "01" + typeResult;
        LogSimba.EB("atmosthereLightContent = " + atmosphereLightContent);
        String atmosphereLightMa = ByteStringUtil.genarateCheckMaPwd(atmosphereLightContent);
        LogSimba.EB("atmosthereLightMa = " + atmosphereLightMa);
        atmosphereLightContent += atmosphereLightMa;
        LogSimba.EB("atmosthereLightResult = " + atmosphereLightContent);
        // This write converts with hexStringToBytes, while the other command writes use
        // stringToBytes.
        byte[] bytes = ByteUtil.hexStringToBytes(atmosphereLightContent);
        LogSimba.EB("atmosthereLightbytesContent = " + Arrays.toString(bytes));
        mClient.write(resVehicleInfo.getBlueMac(), UUIDconfig.SERVICE, UUIDconfig.WRITE_CHARACTERISTIC, bytes, new BleWriteResponse() {
            @Override
            public void onResponse(int _code) {
                LogSimba.EB("code>AtmosthereLightStop" + " " + _code);
            }
        });
    }

    @Override
    public void locked(boolean isLocked) {
        // Sliding the end-ride control sends the stop command. isLocked is not read.
        closeVehicle();
        // Resetting the slider after 500 ms puts it back so it can be used again for the next
        // ride.
        svHomeControlEndRide.postDelayed(new Runnable() {
            @Override
            public void run() {
                svHomeControlEndRide.reset();
            }
        }, 500);
    }

    public void closeVehicle() {
        if (isBlueToothConnected()) {
            blueCloseVehicle();
        } else {
            ifPresenterAttached(new ExecutePresenter<HomeControlPresenter>() {
                @Override
                public void run(HomeControlPresenter presenter) {
                    String appVersion = QMUIPackageHelper.getAppVersion(_mActivity);
                    if (hasVin()) {
                        // Control type 2 marks a stop for the result poll that startSuccess
                        // starts.
                        presenter.start(appVersion, "", "02", "01", resVehicleInfo.getVin(), 2);
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the command result poll stops here. The status loop keeps running until onDestroy.
        stopPoll();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only a 1000 code with a formatted address is logged. A missing address, code 27 and
        // every other code each show a toast.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                LogSimba.E(result.getRegeocodeAddress().getFormatAddress());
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
    public void onDestroy() {
        super.onDestroy();
        // The status loop would otherwise keep calling into a destroyed fragment every 10 s.
        if (mSpeedStatusDisposable != null && !mSpeedStatusDisposable.isDisposed()) {
            mSpeedStatusDisposable.dispose();
            mSpeedStatusDisposable = null;
        }
        // mClient exists only once onLazyInitView has run. The adapter state listener goes with
        // the fragment.
        if (mClient != null) {
            mClient.unregisterBluetoothStateListener(bluetoothStateListener);
        }
        // Stops any reconnect scan, removes the connection listener and disconnects the current
        // MAC. Nothing is done without a client or a MAC.
        if (mClient != null && hasMac()) {
            mClient.stopSearch();
            if (hasMac()) {
                mClient.unregisterConnectStatusListener(resVehicleInfo.getBlueMac(), bleConnectStatusListener);
                mClient.disconnect(resVehicleInfo.getBlueMac());
            }
            LogSimba.EB("disconnect = " + resVehicleInfo.getBlueMac());
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    protected int layoutResId() {
        return R.layout.fragment_home_control;
    }

    /**
     * Last value passed to startAnimation, and the starting point of the next animation.
     */
    private float beforeProgress;

    /**
     * Animates the text from the last value to the new one over 1600 ms on an accelerating curve,
     * showing the integer part: 12.7 shows as 12. beforeProgress is updated at once, so a call
     * made during an animation starts from the previous target. Empty input shows "--" and leaves
     * beforeProgress unchanged.
     */
    public void startAnimation(TextView textView, String progress) {
        if (!TextUtils.isEmpty(progress)) {
            float now = Float.parseFloat(progress);
            ValueAnimator animator;
            if (now > beforeProgress) {
                animator = ValueAnimator.ofFloat(beforeProgress, now);
            } else {
                animator = ValueAnimator.ofFloat(beforeProgress, now);
            }
            animator.setDuration(1600).start();
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Multiplying by 10 and dividing by 10.0f keeps the value, and the int cast
                    // then truncates it.
                    int textInt = (int) ((float) valueAnimator.getAnimatedValue() * 10 / 10.0f);
                    textView.setText(textInt + "");
                }

            });
            beforeProgress = now;
        } else {
            textView.setText("--");
        }
    }

    /**
     * A vehicle counts as bound whenever info is present, even without a VIN.
     */
    private boolean isBindVehicle() {
        return resVehicleInfo != null;
    }

    /**
     * On a disconnect it scans for BLE devices and reconnects when the vehicle's MAC is seen.
     * startSearch is cleared before the scan request and set again when the scan starts, so
     * repeated disconnect events in between do not start another scan. It is registered in
     * registerBlueTooth and removed in onDestroy.
     */
    private BleConnectStatusListener bleConnectStatusListener = new BleConnectStatusListener() {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            // 16 = connected, 32 = disconnected
            if (status == 16) {
                LogSimba.EB(resVehicleInfo.getBlueMac() + " connected");
            } else if (status == 32) {
                if (startSearch) {
                    startSearch = false;
                    LogSimba.EB(resVehicleInfo.getBlueMac() + " disconnected");
                    SearchRequest request = new SearchRequest.Builder()
                            .searchBluetoothLeDevice(0)
                            .build();
                    mClient.search(request, new SearchResponse() {
                        @Override
                        public void onSearchStarted() {
                            startSearch = true;
                        }

                        @Override
                        public void onDeviceFounded(SearchResult device) {
                            String _name = device.getName();//名字
                            String _mac = device.getAddress();//mac地址
                            LogSimba.EB(String.format("name = %s,mac = %s", _name, _mac));
                            // The MAC comparison is exact and case-sensitive. On a match the scan
                            // stops before connectBlueTooth runs the full connect and login
                            // sequence again.
                            if (TextUtils.equals(resVehicleInfo.getBlueMac(), _mac)) {
                                mClient.stopSearch();
                                connectBlueTooth();
                            }
                        }

                        @Override
                        public void onSearchStopped() {

                        }

                        @Override
                        public void onSearchCanceled() {

                        }
                    });
                }
            }
        }
    };
    /**
     * True when no reconnect scan request is pending, which allows the next disconnect to start
     * one.
     */
    private boolean startSearch = true;

    /**
     * The link counts as connected only when the client reports status 2 for the current MAC. With
     * no client or no vehicle it returns false and also dismisses the progress dialog, which
     * callers get as a side effect.
     */
    public boolean isBlueToothConnected() {
        boolean isBlueConnected = false;
        if (mClient != null && resVehicleInfo != null) {
            // 2 = device connected
            isBlueConnected = (2 == mClient.getConnectStatus(resVehicleInfo.getBlueMac()));
        } else {
            hidePrb();
        }
        return isBlueConnected;
    }

    /**
     * Returns the first HomeDetailFragment among the parent's child fragments. Returns null when
     * this fragment is not added or none is found.
     */
    public HomeDetailFragment getFragment() {
        if (!isAdded()) {
            return null;
        }
        Fragment parentFragment = getParentFragment();
        List<Fragment> fragments = parentFragment.getChildFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof HomeDetailFragment) {
                    return (HomeDetailFragment) fragment;
                }
            }
        }
        return null;
    }

    private void registerBlueTooth() {
        // Watches the current MAC for connection changes so that bleConnectStatusListener can
        // start reconnect scanning.
        if (hasMac()) {
            mClient.registerConnectStatusListener(resVehicleInfo.getBlueMac(), bleConnectStatusListener);
        }
    }

    private void resetDetailFragment(boolean isOpen) {
        // Does nothing when no HomeDetailFragment is found, so ride state is then shown only here.
        HomeDetailFragment homeDetailFragment = getFragment();
        if (homeDetailFragment != null) {
            homeDetailFragment.resetVehicleStatus(isOpen);
        }
    }

    /**
     * Blanks all readings: the mileage and battery text show "--", the bar drops to 0, and the
     * speed rings turn grey with "--" as text.
     */
    public void resetCurrentData() {
        resetContent(tvHomeControlMileage, "", true);
        resetContent(tvHomeControlElectric, "", false);
        setElectric("");
        setSpeed("");
    }
}

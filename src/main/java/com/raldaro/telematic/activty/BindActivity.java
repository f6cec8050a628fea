/*
 * Binds a vehicle to the user in stages. The typed VIN is checked and sent to the presenter, and
 * the vehicle record comes back in getVehicleInfoByVinSuccess. Only then is the user asked to open
 * Bluetooth and scan for BLE devices whose names contain "DM". Tapping a found device asks for its
 * pairing password, connects, subscribes to the read characteristic and writes a password frame.
 * notifySuccess handles each reply: it writes the VIN once the password is accepted, and asks the
 * presenter to bind once the VIN write is confirmed. resBind, mClient and isBinding carry state
 * between these asynchronous callbacks.
 */
package com.raldaro.telematic.activty;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.adapter.BindBlueToothAdapter;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.config.UUIDconfig;
import com.raldaro.telematic.map.MapUtil;
import com.raldaro.telematic.model.InitDatas;
import com.raldaro.telematic.model.res.ResBind;
import com.raldaro.telematic.model.res.ResBlueTooth;
import com.raldaro.telematic.presenter.BindPresenter;
import com.raldaro.telematic.utils.ActivityFinishUtil;
import com.raldaro.telematic.utils.ByteStringUtil;
import com.raldaro.telematic.utils.ByteUtil;
import com.raldaro.telematic.utils.LogSimba;
import com.raldaro.telematic.utils.PermissionUtil;
import com.raldaro.telematic.utils.RegexUtil;
import com.raldaro.telematic.utils.ToastUtil;
import com.raldaro.telematic.view.TitleView;
import com.raldaro.telematic.view.dialog.BlueToothDialog;
import com.raldaro.telematic.view.dialog.ConfirmDialog;
import com.raldaro.telematic.viewback.BindView;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.beacon.Beacon;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.BluetoothUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.base.BaseRecyclerAdapter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIPackageHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 类的功能: 与新设备配对
 * 重点: 1.添加车辆
 */
public class BindActivity extends BaseActivity<BindView, BindPresenter> implements BindView, View.OnClickListener {

    private TitleView topbar;
    private ProgressBar pbDevicePaired;
    private RecyclerView rvDevicePaired;
    private ProgressBar pbDeviceAvailable;
    private RecyclerView rvDeviceAvailable;
    private EditText etBindCode;
    private EditText etBindCarName;
    private QMUIAlphaTextView tvBindCheck;
    private BindBlueToothAdapter bluetoothAdapter;
    /**
     * Vehicle record from the VIN lookup. It is set before the Bluetooth prompt appears and is
     * read by the password dialog title, the VIN frame and the bind request.
     */
    private ResBind resBind;
    private List<ResBlueTooth> resBlueTooths = new ArrayList<>();
    /**
     * Keeps a second bind request from being sent when more than one VIN confirmation arrives. It
     * is set after the first request and cleared by bindSuccess or bindFailed.
     */
    private boolean isBinding = false;


    @Override
    protected int layoutResId() {
        return R.layout.activity_bind;
    }

    /**
     * 蓝牙连接与搜索客户端
     */
    private BluetoothClient mClient;
    /**
     * Kept so that opening a password dialog for another device first dismisses the one still
     * shown.
     */
    private BlueToothDialog blueToothDialog;


    @Override
    protected void initView(Bundle savedInstanceState) {
        topbar = findViewById(R.id.topbar);
        etBindCode = findViewById(R.id.et_bind_code);
        tvBindCheck = findViewById(R.id.tv_bind_check);
        tvBindCheck.setOnClickListener(this);
        etBindCarName = findViewById(R.id.et_bind_car_name);
        pbDevicePaired = findViewById(R.id.pb_device_paired);
        rvDevicePaired = findViewById(R.id.rv_device_paired);
        rvDevicePaired.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        pbDeviceAvailable = findViewById(R.id.pb_device_available);
        rvDeviceAvailable = findViewById(R.id.rv_device_available);
        rvDeviceAvailable.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));


        // Only the available-devices list responds to taps. The paired list built in initData gets
        // no click listener, so bonded devices cannot start pairing from here.
        bluetoothAdapter = new BindBlueToothAdapter(this, resBlueTooths);
        rvDeviceAvailable.setAdapter(bluetoothAdapter);
        bluetoothAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ResBlueTooth item = bluetoothAdapter.getmData().get(position);
                showBlueToothPasswordDialog(item);
            }
        });
        topbar.setTitle("与新设备配对");


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        List<ResBlueTooth> resBlueToothPaireds = new ArrayList<>();
        PermissionUtil.getInstance().checkWritePermission(BindActivity.this, null);
        // Bonded classic devices fill the paired list once, at start. A device equal to one
        // already listed, as judged by ResBlueTooth.equals through contains, is skipped.
        List<BluetoothDevice> devices = BluetoothUtils.getBondedBluetoothClassicDevices();
        for (int i = 0; i < devices.size(); i++) {
            BluetoothDevice device = devices.get(i);
            String blueMac = device.getAddress();
            String blueName = device.getName();
            ResBlueTooth resBlueTooth = new ResBlueTooth(blueName, blueMac);
            if (!resBlueToothPaireds.contains(resBlueTooth)) {
                resBlueToothPaireds.add(resBlueTooth);
            }
        }

        BindBlueToothAdapter pairedAdapter = new BindBlueToothAdapter(this, resBlueToothPaireds);
        rvDevicePaired.setAdapter(pairedAdapter);
    }

    @Override
    protected BindPresenter createPresenter() {
        return new BindPresenter();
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
    public void getVehicleInfoByVinSuccess(ResBind resBind) {
        // Storing the record before showing the prompt means resBind is already set when any
        // device row can be tapped.
        this.resBind = resBind;
        showBlueToothDialog();
    }

    @Override
    public void getVehicleInfoByVinFailed() {
    }

    @Override
    public void bindSuccess() {
        LogSimba.EB("绑定成功");


        showMsg("绑定成功");
        isBinding = false;

        // All activities are finished first, so no earlier screen stays behind the home screen
        // opened next with HomeActivity.SECOND under CURRENT_TAB.
        Bundle bundle = new Bundle();
        bundle.putInt(HomeActivity.CURRENT_TAB, HomeActivity.SECOND);
        ActivityFinishUtil.finishAllActivity();
        openActivity(HomeActivity.class, bundle, true);

    }

    @Override
    public void bindFailed() {
        // Clearing the flag lets a later VIN confirmation send the bind request again.
        isBinding = false;
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.tv_bind_check) {
            btnBindCheck();
        }
    }

    private void btnBindCheck() {
        ifPresenterAttached(new ExecutePresenter<BindPresenter>() {
            @Override
            public void run(BindPresenter presenter) {
                // The input is trimmed first, so spaces around the VIN do not fail the check. A
                // VIN that RegexUtil.verifyBindVin rejects stops here and sends no request.
                String vin = etBindCode.getText().toString().trim();
                if (!RegexUtil.verifyBindVin(vin)) {
                    return;
                }
                // The presenter answers through getVehicleInfoByVinSuccess or
                // getVehicleInfoByVinFailed; only success moves on to Bluetooth.
                presenter.getVehicleInfoByVin(vin);
            }
        });
    }

    /**
     * 提示 信息
     */
    public void showBlueToothDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", "提示");
        bundle.putString("content", "是否打开蓝牙并搜索车辆信息");
        bundle.putString("confirm_text", "确定");
        bundle.putString("cancel_text", "取消");
        confirmDialog.setArguments(bundle);
        confirmDialog.setOnConfirmCallback(new ConfirmDialog.OnConfirmCallback() {
            @Override
            public void onConfirm(Bundle bundle) {
                // Opening and scanning run only from the permission check's callback.
                PermissionUtil.getInstance().checkBlueToothPermission(BindActivity.this, new PermissionUtil.CheckPermissionCallBack() {
                    @Override
                    public void permissionCallBack() {
                        openAndSearchBlueTooth();
                    }
                });
            }

            @Override
            public void onCancel(Bundle bundle) {

            }
        });
        confirmDialog.show(getSupportFragmentManager(), "agreementDialog");
    }

    public void showBlueToothPasswordDialog(ResBlueTooth resBlueTooth) {
        if (blueToothDialog != null) {
            blueToothDialog.dismiss();
        }
        blueToothDialog = new BlueToothDialog();
        Bundle bundle = new Bundle();
        // The title reads resBind.getCarName, so resBind must already be set. It is, because
        // device rows exist only after a scan, and only a successful VIN lookup leads to a scan.
        bundle.putString("title", String.format("要与%s配对吗?", resBind.getCarName()));
        bundle.putString("confirm_text", "配对");
        bundle.putString("cancel_text", "取消");
        blueToothDialog.setArguments(bundle);
        blueToothDialog.setOnConfirmCallback(new BlueToothDialog.OnConfirmCallback() {
            @Override
            public void onConfirm(String pwd) {
                showPrb();
                // The password is stored on the device object because the bind request later reads
                // it from there.
                resBlueTooth.setBluePassword(pwd);

                BleConnectOptions options = new BleConnectOptions.Builder()
                        .setConnectRetry(2)   // 连接如果失败重试2次
                        .setConnectTimeout(3000)   // 连接超时3s
                        .setServiceDiscoverRetry(2)  // 发现服务如果失败重试2次
                        .setServiceDiscoverTimeout(3000)  // 发现服务超时3s
                        .build();
                // Status changes for this MAC go to mConnectStatusListener, which only logs them.
                mClient.registerConnectStatusListener(resBlueTooth.getBlueMac(), mConnectStatusListener);
                LogSimba.EB("连接蓝牙mac = " + resBlueTooth.getBlueMac());
                mClient.connect(resBlueTooth.getBlueMac(), options, new BleConnectResponse() {
                    @Override
                    public void onResponse(int code, BleGattProfile data) {
                        // Any non-zero code counts as a failed connection: the progress closes and
                        // nothing is sent.
                        if (code != 0) {
                            hidePrb();
                            return;
                        }
                        // 发送蓝牙密码等..
                        String contentPwd = "050006" + ByteStringUtil.str2HexStrNoSpace(pwd);
                        // The frame is the fixed prefix followed by the password in hex, with a
                        // check value appended that ByteStringUtil computes over everything before
                        // it.
                        String contentResult = contentPwd + ByteStringUtil.genarateCheckMaPwd(contentPwd);
                        LogSimba.EB("密码鉴权");
                        byte[] bytesResult = ByteUtil.stringToBytes(contentResult);
                        // Notification is requested before the write. Every value that arrives is
                        // passed to notifySuccess, which drives the next step.
                        mClient.notify(resBlueTooth.getBlueMac(), UUIDconfig.SERVICE, UUIDconfig.READ_CHARACTERISTIC, new BleNotifyResponse() {
                            @Override
                            public void onNotify(UUID service, UUID character, byte[] value) {
                                String notifyResult = ByteUtil.byteToString(value);
                                LogSimba.EB("接收广播 notifyContent = " + notifyResult);
                                notifySuccess(notifyResult, resBlueTooth);
                            }

                            @Override
                            public void onResponse(int code) {

                            }
                        });
                        mClient.write(resBlueTooth.getBlueMac(), UUIDconfig.SERVICE, UUIDconfig.WRITE_CHARACTERISTIC, bytesResult, new BleWriteResponse() {
                            @Override
                            public void onResponse(int code) {
                                LogSimba.E("code = " + code);
                                // A failed write closes the progress. A successful write leaves it
                                // open until a reply reaches notifySuccess.
                                if (code != 0) {
                                    hidePrb();
                                }
                            }
                        });

                    }
                });
            }

            @Override
            public void onCancel(Bundle bundle) {

            }
        });
        blueToothDialog.show(getSupportFragmentManager(), "agreementDialog");
    }

    private void openAndSearchBlueTooth() {
        pbDeviceAvailable.setVisibility(View.VISIBLE);
        // mClient is first set here, and a new client is made on each call. Later connect and
        // write calls rely on a scan having run through this method.
        mClient = new BluetoothClient(this);
        // If Bluetooth is already on, the scan starts now. Otherwise it starts from the state
        // listener below once the adapter reports that it has opened.
        if (mClient.isBluetoothOpened()) {
            searchDevice();
        } else {
            mClient.openBluetooth();
        }
        mClient.registerBluetoothStateListener(new BluetoothStateListener() {
            @Override
            public void onBluetoothStateChanged(boolean openOrClosed) {
                // 开启还是关闭
                if (openOrClosed) {
                    // The listener stays registered, so each later switch-on of Bluetooth starts
                    // another scan.
                    searchDevice();
                }
            }
        });

    }

    /**
     * 搜索设备
     */
    private void searchDevice() {
        // 设备搜索
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(3000)// 搜索BLE蓝牙
                .build();
        mClient.search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {
                // Each scan starts from an empty list, so rows from an earlier scan do not remain.
                bluetoothAdapter.getmData().clear();
                bluetoothAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                Beacon beacon = new Beacon(device.scanRecord);    // 蓝牙盒子
                String blueName = device.getName();    // 蓝牙名称
                String blueMac = device.getAddress();   // 蓝牙的mac地址
                // Devices with no name, or with the literal name "NULL", are dropped. Of the rest,
                // only names containing "DM" are listed.
                if (!TextUtils.isEmpty(blueName) && !"NULL".equals(blueName)) {
                    if (blueName.contains("DM")) {   //过滤制定的 蓝牙名称
                        ResBlueTooth resBlueTooth = new ResBlueTooth(blueName, blueMac);
                        // A device reported again during the scan is listed once.
                        if (bluetoothAdapter.getmData().contains(resBlueTooth)) {
                            return;
                        }
                        bluetoothAdapter.add(resBlueTooth);
                        // From the fourth device on, the list gets a fixed height of 180 dp. With
                        // three or fewer devices it keeps its layout height.
                        if (bluetoothAdapter.getmData().size() > 3) {
                            ViewGroup.LayoutParams layoutParams = rvDeviceAvailable.getLayoutParams();
                            layoutParams.height = QMUIDisplayHelper.dp2px(mContext,180);
                            rvDeviceAvailable.setLayoutParams(layoutParams);
                        }
                    }
                }
            }

            @Override
            public void onSearchStopped() {
                pbDeviceAvailable.setVisibility(View.GONE);
                // The "no device found" toast appears only when the scan stops, not when it is
                // canceled.
                if (bluetoothAdapter.getmData() == null || bluetoothAdapter.getmData().size() <= 0) {
                    ToastUtil.showShort("并未搜索到设备!");
                }

            }

            @Override
            public void onSearchCanceled() {
                pbDeviceAvailable.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 蓝牙连接状态监听
     */
    private final BleConnectStatusListener mConnectStatusListener = new BleConnectStatusListener() {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            LogSimba.E(String.format("CharacterActivity.onConnectStatusChanged status = %d", status));
            // Status 32 is logged as disconnected and 16 as connected; neither changes any state
            // here.
            if (status == 32) {
                LogSimba.E("disconnected");
            } else if (status == 16) {
                LogSimba.E("connected");
            }
        }
    };


    /**
     * Replies are read by character position in the text that ByteUtil.byteToString produces. The
     * first two characters pick the step: "05" answers the password frame and "03" answers the VIN
     * frame, the same leading characters as the frames written. An empty reply, or one starting
     * with anything else, is ignored.
     */
    public void notifySuccess(String notifyResult, ResBlueTooth resBlueTooth) {
        if (!TextUtils.isEmpty(notifyResult)) {
            String content = notifyResult.substring(0, 2);
            if (TextUtils.equals(content, "05")) {
                LogSimba.EB("连接鉴权回复 notifyResult= " + notifyResult);
                // For a reply starting "0501", resultType is "01", and the VIN frame is written
                // next.
                String resultType = notifyResult.substring(2, 4);

                if (TextUtils.equals(resultType, "01")) {
                    String vin = resBind.getVin();
                    // Characters 4 to 23 and the backend identifier are only logged side by side;
                    // no comparison is made before the VIN is written.
                    LogSimba.EB("蓝牙 hexIccid = " + notifyResult.substring(4, 24));
                    LogSimba.EB("后台 iccid = " + resBind.getTimId());

                    // 向蓝牙写入vin号
                    String contentPwd = "03" + ByteStringUtil.str2HexStrNoSpace(vin);
                    // Built the same way as the password frame: prefix, VIN in hex, then the check
                    // value over both.
                    String contentResult = contentPwd + ByteStringUtil.genarateCheckMaPwd(contentPwd);
                    LogSimba.EB("蓝牙写vin号 contentResult = " + contentResult);
                    byte[] bytesResult = ByteUtil.stringToBytes(contentResult);
                    mClient.write(resBlueTooth.getBlueMac(), UUIDconfig.SERVICE, UUIDconfig.WRITE_CHARACTERISTIC, bytesResult, new BleWriteResponse() {
                        @Override
                        public void onResponse(int code) {
                            LogSimba.E("vinWrite = " + code);
                            // Only a failed VIN write closes the progress; a successful one waits
                            // for the "03" reply.
                            if (code != 0) {
                                dialogDismiss();
                            }

                        }
                    });
                } else {
                    // Any other result is a refused password: the progress closes and the user is told.
                    hidePrb();
                    showMsg("配对密码错误");
                }
            } else if (TextUtils.equals(content, "03")) {
                // The result sits two characters after the kind: a reply beginning "030001" gives
                // "01", which counts as success.
                String vinResultSuccess = notifyResult.substring(4, 6);
                LogSimba.EB("蓝牙写vin号成功 vinResult = " + vinResultSuccess);
                if (TextUtils.equals(vinResultSuccess, "01")) {
                    // Notifications for this device are turned off once the VIN is confirmed.
                    mClient.unnotify(resBlueTooth.getBlueMac(), UUIDconfig.SERVICE, UUIDconfig.READ_CHARACTERISTIC, new BleUnnotifyResponse() {
                        @Override
                        public void onResponse(int code) {
                        }
                    });
                    LogSimba.EB("后台绑定车辆 isBinding = " + isBinding);
                    if (!isBinding) {
                        ifPresenterAttached(new ExecutePresenter<BindPresenter>() {
                            @Override
                            public void run(BindPresenter presenter) {
                                // Both the vehicle record and the device must be present;
                                // otherwise only a toast is shown and no request is made.
                                if (resBind != null && resBlueTooth != null) {
                                    int userId = InitDatas.getInstance().getUserId();
                                    String appVersion = QMUIPackageHelper.getAppVersion(BindActivity.this);
                                    String etContent = etBindCarName.getText().toString().trim();
                                    // An empty car-name field falls back to the default name
                                    // "我的爱车".
                                    String carName = TextUtils.isEmpty(etContent) ? "我的爱车" : etContent;
                                    // The request carries the MAC, the device name and the
                                    // password stored at the dialog step, an empty string,
                                    // resBind's TimId, the car name and the VIN.
                                    presenter.bindVehicle(userId, appVersion, resBlueTooth.getBlueMac(),
                                            resBlueTooth.getBlueName(), resBlueTooth.getBluePassword(), "",
                                            resBind.getTimId(), carName, resBind.getVin());
                                } else {
                                    ToastUtil.showShort("校验统一标识码");
                                }
                            }
                        });
                    }
                    isBinding = true;
                }
            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2724 restarts the Bluetooth open-and-search step, once its location
        // permission is granted.
        if (requestCode == 2724) {
            // dealLocationPermission decides from the grant results; if it returns false, the scan
            // is not started.
            if (MapUtil.getInstance().dealLocationPermission(permissions, grantResults)) {
                openAndSearchBlueTooth();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}

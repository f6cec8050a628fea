/*
 * Drives the vehicle tab's screens end to end under Robolectric. Each test starts from a freshly
 * started server and a logged-in seeded account, builds activities through the start and home
 * helpers, and acts on them with clicks, synthetic touch gestures and presenters wired to
 * reflective proxy views. Waiting uses until, which advances the main looper 50 ms at a time until
 * a condition holds, or idle, which keeps stepping for a fixed wall-clock time. Each controller
 * the helpers build is recorded so tearDown can pause, stop and destroy it after the test.
 */
package com.raldaro.telematic;

import static com.raldaro.telematic.TestServer.find;
import static com.raldaro.telematic.TestServer.lay;
import static com.raldaro.telematic.TestServer.until;
import static com.raldaro.telematic.TestServer.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.inuker.bluetooth.library.BluetoothClient;
import com.raldaro.telematic.activty.BindActivity;
import com.raldaro.telematic.activty.HomeActivity;
import com.raldaro.telematic.activty.LoadingActivity;
import com.raldaro.telematic.activty.TestActivity;
import com.raldaro.telematic.activty.VehicleCheckActivity;
import com.raldaro.telematic.adapter.HomeCarControlAdapter;
import com.raldaro.telematic.base.BaseViewCallback;
import com.raldaro.telematic.db.VehicleInfoTable;
import com.raldaro.telematic.fragment.HomeFragment;
import com.raldaro.telematic.fragment.homeSub.HomeControlFragment;
import com.raldaro.telematic.fragment.homeSub.HomeDetailFragment;
import com.raldaro.telematic.map.FenceActivity;
import com.raldaro.telematic.model.InitDatas;
import com.raldaro.telematic.model.res.ResVehicleDetail;
import com.raldaro.telematic.model.res.ResVehicleInfo;
import com.raldaro.telematic.presenter.BindPresenter;
import com.raldaro.telematic.presenter.FencePresenter;
import com.raldaro.telematic.presenter.HomeVehiclePresenter;
import com.raldaro.telematic.presenter.MePresenter;
import com.raldaro.telematic.utils.SPUtil;
import com.raldaro.telematic.view.ChargeProgress;
import com.raldaro.telematic.view.dialog.AlarmDialog;
import com.raldaro.telematic.view.dialog.BlueToothDialog;
import com.raldaro.telematic.view.dialog.ConfirmDialog;
import com.raldaro.telematic.viewback.BindView;
import com.raldaro.telematic.viewback.FenceView;
import com.raldaro.telematic.viewback.HomeVehicleView;
import com.raldaro.telematic.viewback.MeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The vehicle tab (issue 8 jobs 1, 2, 3, 4, 7, 9) through the app's screens, the stand-in server and the Bluetooth stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VehicleTest {

    /**
     * The seeded account's one bound vehicle on a fresh server; the tests expect it first in every
     * vehicle list.
     */
    private static final String VIN_A = "LJP1A2B3C4D500001";
    /**
     * Known to the server but not bound at first; binding it makes the account's second vehicle.
     */
    private static final String VIN_B = "LJP1A2B3C4D500002";
    /**
     * Bluetooth address of VIN_A's module, used to bond a device and to query and drop the
     * connection.
     */
    private static final String MAC_A = "C0:11:22:33:44:01";

    private Application app;
    private server.StubServer server;
    private BluetoothAdapter adapter;
    /**
     * Every controller built by start or home, in build order; the Bluetooth test removes and
     * destroys the last one itself so tearDown does not destroy it again.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granting these up front lets the app's location, storage and Bluetooth permission checks
        // pass with no runtime prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth starts off in each test, whatever an earlier test left.
        shadowOf(adapter).setEnabled(false);
        // InitDatas is reached through a shared instance, so a cached local vehicle list from an
        // earlier test is cleared here.
        InitDatas.getInstance().setLocalVehicleInfoTableList(null);
        // Restarting gives each test a server holding only the seeded data, on a new port.
        server = TestServer.start();
        // Login must come after start because it talks to the server just started; it returns once
        // loginSuccess is called.
        TestServer.login();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            // Screens are destroyed in the order they were built, so no activity outlives its
            // test.
            c.pause().stop().destroy();
        }
        // The self-check test sets this property; clearing it keeps it from reaching later tests.
        System.clearProperty("ble.selfcheck");
    }

    // ---------- job 1: binding ----------

    @Test
    public void bindsVehicleFoundByScanAfterVinCheckAndPairing() {
        // The shadow adapter hands out a device for any address; naming and bonding it puts it in
        // the paired list.
        BluetoothDevice paired = adapter.getRemoteDevice(MAC_A);
        shadowOf(paired).setName("DM-0001");
        shadowOf(adapter).setBondedDevices(Collections.singleton(paired));
        BindActivity a = start(BindActivity.class, null);
        RecyclerView rvPaired = a.findViewById(R.id.rv_device_paired);
        assertEquals("DM-0001", itemText(rvPaired, 0, R.id.tv_bluetooth_name));

        ((EditText) a.findViewById(R.id.et_bind_code)).setText(VIN_B);
        ((EditText) a.findViewById(R.id.et_bind_car_name)).setText("通勤车");
        // The check click validates the code with the server and then raises the Bluetooth prompt
        // that scan confirms.
        a.findViewById(R.id.tv_bind_check).performClick();
        scan(a);
        // a second scan on the same screen starts from an empty list
        a.findViewById(R.id.tv_bind_check).performClick();
        // Row 1 is the DM-0002 module that scanAndPick asserts is listed second.
        scanAndPick(a, 1);
        BlueToothDialog pwd = dialog(a.getSupportFragmentManager(), BlueToothDialog.class);
        assertEquals("要与电动车B配对吗?", text(pwd.getView(), R.id.dialog_title));
        ((EditText) pwd.getView().findViewById(R.id.et_bluetooth_password)).setText("654321");
        pwd.getView().findViewById(R.id.dialog_confirm).performClick();

        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Tab 1 is the vehicle tab, the same value home() opens with.
        assertEquals(1, next.getIntExtra("currentTab", 0));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        List<String> names = new ArrayList<>();
        // vehicles() asks the server afresh, so the names show what was actually bound, seeded
        // vehicle first.
        for (Object v : vehicles()) {
            names.add(((ResVehicleInfo) v).getVehicleName());
        }
        assertEquals(List.of("我的爱车", "通勤车"), names);
    }

    @Test
    public void bindRejectsBadVinWrongPasswordAndFailedConnect() {
        BindActivity a = start(BindActivity.class, null);
        EditText code = a.findViewById(R.id.et_bind_code);
        // Sixteen characters, one short: the toast is checked without waiting, so this check runs
        // before any request.
        code.setText("LJP1A2B3C4D50000");
        a.findViewById(R.id.tv_bind_check).performClick();
        assertEquals("请输入正确的17位车架号", ShadowToast.getTextOfLatestToast());
        // Seventeen characters but unknown to the server, so its answer arrives later through
        // until and no Bluetooth prompt follows.
        code.setText("LJP1A2B3C4D599999");
        a.findViewById(R.id.tv_bind_check).performClick();
        until(() -> "车辆不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(dialog(a.getSupportFragmentManager(), ConfirmDialog.class));

        code.setText(VIN_B);
        a.findViewById(R.id.tv_bind_check).performClick();
        scanAndPick(a, 1);
        View pwd = dialog(a.getSupportFragmentManager(), BlueToothDialog.class).getView();
        ((EditText) pwd.findViewById(R.id.et_bluetooth_password)).setText("12345");
        pwd.findViewById(R.id.dialog_confirm).performClick();
        assertEquals("请输入6位配对密码", ShadowToast.getTextOfLatestToast());
        // a wrong password: the module refuses the login frame, so no VIN frame and no binding follow
        ((EditText) pwd.findViewById(R.id.et_bluetooth_password)).setText("111111");
        pwd.findViewById(R.id.dialog_confirm).performClick();
        until(() -> new BluetoothClient(app).getConnectStatus("C0:11:22:33:44:02") == 2);
        // the refusal closes the progress and says why
        until(() -> "配对密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is the connect progress, which must be closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A second and a half of wall-clock stepping gives any late callback time to start a
        // screen before the check.
        idle(1500);
        assertNull(shadowOf(a).peekNextStartedActivity());

        // Bluetooth goes off with the link still up: the connect fails and nothing may be written on it
        shadowOf(adapter).setEnabled(false);
        // The available list still holds the modules from the earlier scan, so picking row 1
        // reopens the password dialog for the same module.
        clickItem(a.findViewById(R.id.rv_device_available), 1);
        until(() -> dialog(a.getSupportFragmentManager(), BlueToothDialog.class) != null);
        pwd = dialog(a.getSupportFragmentManager(), BlueToothDialog.class).getView();
        ((EditText) pwd.findViewById(R.id.et_bluetooth_password)).setText("654321");
        pwd.findViewById(R.id.dialog_confirm).performClick();
        idle(1500);
        assertNull(shadowOf(a).peekNextStartedActivity());
        // Still only the seeded vehicle: neither failed attempt bound anything.
        assertEquals(1, vehicles().size());
    }

    // ---------- job 2: the vehicle list ----------

    @Test
    public void homeShowsOneVehicleKeepsTheChoiceAndOpensBinding() {
        HomeActivity a = home();
        HomeFragment h = homeFragment(a);
        TextView name = h.getView().findViewById(R.id.tv_home_vehicle_name);
        until(() -> "我的爱车".equals(name.getText().toString()));
        // With one vehicle the name cannot be tapped; the next test shows it enabled once there
        // are two.
        assertFalse(name.isEnabled());
        // The local table is filled after the server answers, so it is awaited rather than read at
        // once.
        until(() -> InitDatas.getInstance().getLocalVehicleInfoTableListByAccount(1).size() == 1);
        assertEquals(VIN_A, InitDatas.getInstance().getLocalVehicleInfoTableListByAccount(1).get(0).getVin());

        h.getView().findViewById(R.id.iv_home_bind).performClick();
        // Taking the intent off the queue leaves the next click's intent at the front.
        assertEquals(BindActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        h.getView().findViewById(R.id.iv_home_check).performClick();
        Intent check = shadowOf(a).getNextStartedActivity();
        assertEquals(VehicleCheckActivity.class.getName(), check.getComponent().getClassName());
        assertEquals(VIN_A, check.getStringExtra("vin"));
    }

    @Test
    public void homePicksAmongSeveralVehiclesAndAsksToBindWhenNone() {
        // Binding through the presenter adds VIN_B on the server without the scan and pairing
        // steps; the proxy stores bindSuccess's arguments.
        BindPresenter bind = new BindPresenter();
        Object[] bound = new Object[1];
        bind.onAttachView(proxy(BindView.class, "bindSuccess", bound));
        bind.bindVehicle(1, "1.0.0", "C0:11:22:33:44:02", "DM-0002", "654321", "", "TB0002", "电动车B", VIN_B);
        until(() -> bound[0] != null);

        HomeActivity a = home();
        TextView name = homeFragment(a).getView().findViewById(R.id.tv_home_vehicle_name);
        until(() -> "我的爱车".equals(name.getText().toString()));
        assertTrue(name.isEnabled());
        name.performClick();
        // The vehicle picker is a PopupWindow, fetched through the application shadow.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView list = find(popup.getContentView(), ListView.class);
        assertEquals(2, list.getAdapter().getCount());
        // performItemClick is given a freshly built row view for position 1, as a real tap would
        // supply one.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("电动车B", name.getText().toString());
        // 电动车B has reported no position yet
        View detail = swipe(a, HomeDetailFragment.class).getView();
        until(() -> detail.findViewById(R.id.btn_home_no_location).getVisibility() == View.VISIBLE);
        // After the switch the local table holds only the chosen vehicle, VIN_B.
        until(() -> InitDatas.getInstance().getLocalVehicleInfoTableListByAccount(1).size() == 1
                && VIN_B.equals(InitDatas.getInstance().getLocalVehicleInfoTableListByAccount(1).get(0).getVin()));

        MePresenter me = new MePresenter();
        Object[] unbound = new Object[1];
        me.onAttachView(proxy(MeView.class, "unBindVehicleSuccess", unbound));
        // unBindVehicleSuccess stores its arguments, so the wait ends when the first unbinding is
        // answered.
        me.unBindVehicle(VIN_A, 1, 0, 0);
        until(() -> unbound[0] != null);
        me.unBindVehicle(VIN_B, 1, 0, 0);
        // Answers arrive on the main looper, which only runs inside until, so clearing the slot
        // after sending the second request cannot lose its reply.
        unbound[0] = null;
        until(() -> unbound[0] != null);
        // A new screen reads the now empty list from the server.
        HomeActivity empty = home();
        TextView none = homeFragment(empty).getView().findViewById(R.id.tv_home_vehicle_name);
        until(() -> "请绑定车辆".equals(none.getText().toString()));
        assertFalse(none.isEnabled());
    }

    @Test
    public void offlineUsesTheStoredVehicleWithItsBluetoothPassword() {
        // This row stands in for what an earlier online session would have stored, including the
        // Bluetooth password needed to connect with no server.
        VehicleInfoTable row = new VehicleInfoTable();
        row.setVin(VIN_A);
        row.setAccountId(1);
        row.setBlueMac(MAC_A);
        row.setBlueName("DM-0001");
        row.setBluePassword("123456");
        row.setVehicleName("离线车");
        row.setSelectId(2);
        LitePal.saveAll(List.of(row));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, and the stopped server fails any
        // request that is still made.
        shadowOf(cm).setActiveNetworkInfo(null);
        server.stop();
        LoadingActivity loading = start(LoadingActivity.class, null);
        // LoadingActivity chooses the next screen itself; the test starts whatever it chose.
        until(() -> shadowOf(loading).peekNextStartedActivity() != null);
        HomeActivity a = start(HomeActivity.class, shadowOf(loading).getNextStartedActivity());
        a.findViewById(R.id.rl_tab_1).performClick();
        ShadowLooper.idleMainLooper();
        HomeControlFragment c = control(a);
        // The connection can only come from the stored address and password, as neither network
        // nor server is there.
        until(() -> "已连接".equals(text(c.getView(), R.id.btn_home_control_bluetooth)));
    }

    // ---------- job 3: control over the network ----------

    @Test
    public void networkRideHeadlightAmbientLightAndTripSummary() {
        HomeActivity a = home();
        HomeControlFragment c = control(a);
        View v = c.getView();
        RecyclerView items = v.findViewById(R.id.rv_car_control);
        until(() -> "已连接".equals(text(v, R.id.btn_home_control_bluetooth)));
        // Dropping the Bluetooth link sends every control from here on over the network.
        new BluetoothClient(app).closeBluetooth();
        until(() -> "未连接".equals(text(v, R.id.btn_home_control_bluetooth)));
        // battery from /carRealTimeData/getCurrentData through the gauge's listener: 80, not hex-read 128
        until(() -> "80".equals(text(v, R.id.tv_home_control_electric)) && "45.0".equals(text(v, R.id.tv_home_control_mileage)));
        // a negative range from the server is no mileage: shown as unknown, not as "13.0"
        c.getCurrentDataSuccess(new ResVehicleDetail("-3", "80", "0"));
        // The callback is called directly, so the field is checked straight after it with no wait.
        assertEquals("--", text(v, R.id.tv_home_control_mileage));
        // the first swipe to the detail page fetches the totals and the position
        View detail = swipe(a, HomeDetailFragment.class).getView();
        // The same map object is reused later to check that the marker moved.
        AMap map = ((MapView) detail.findViewById(R.id.home_map)).getMap();
        until(() -> !map.getMapScreenMarkers().isEmpty()
                && "17.5km".equals(itemText(detail.findViewById(R.id.rv_car_detail), 0, R.id.tv_item_car_message)));
        // Swiping back resumes the control page whose list the clicks below use.
        swipe(a, HomeControlFragment.class);

        // With no ride started, the first two items refuse with a toast instead of sending a
        // command.
        clickItem(items, 0);
        assertEquals("请开始骑行", ShadowToast.getTextOfLatestToast());
        clickItem(items, 1);
        assertEquals("请开始骑行", ShadowToast.getTextOfLatestToast());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        v.findViewById(R.id.ll_home_control_start_ride).performClick();
        // Starting a ride swaps the start button for the end slider and stores startTime, whose
        // date part must be today.
        until(() -> v.findViewById(R.id.sv_home_control_end_ride).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, v.findViewById(R.id.ll_home_control_start_ride).getVisibility());
        assertTrue(((String) SPUtil.getData("startTime", "")).startsWith(today));
        // Once the ride is on, item 2's label changes and items 2 and 3 refuse with another toast.
        until(() -> "移动报警".equals(itemText(items, 2, R.id.item_name)));
        clickItem(items, 2);
        assertEquals("请结束行程", ShadowToast.getTextOfLatestToast());
        clickItem(items, 3);
        assertEquals("请结束行程", ShadowToast.getTextOfLatestToast());

        clickItem(items, 0);
        until(() -> "前灯开".equals(itemText(items, 0, R.id.item_name)));
        clickItem(items, 1);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The ambient light sheet opens as a Dialog; its row 2 is tapped here, where the Bluetooth
        // test taps row 0.
        clickItem(sheet.findViewById(R.id.rv_atmosphereLight), 2);
        until(() -> "氛围灯开".equals(itemText(items, 1, R.id.item_name)));

        // Ending the ride resets both light labels, and the ride summary opens in the fragment's
        // child manager.
        slide(v.findViewById(R.id.sv_home_control_end_ride));
        until(() -> v.findViewById(R.id.ll_home_control_start_ride).getVisibility() == View.VISIBLE);
        assertEquals("前灯", itemText(items, 0, R.id.item_name));
        assertEquals("氛围灯", itemText(items, 1, R.id.item_name));
        until(() -> c.getChildFragmentManager().findFragmentByTag("endRideDialog") != null);
        View trip = ((DialogFragment) c.getChildFragmentManager().findFragmentByTag("endRideDialog")).getView();
        // The trip totals come from the server's answer, so the time is awaited and the distance
        // then read at once.
        until(() -> "00:01:00".equals(text(trip, R.id.tv_end_ride_all_time)));
        assertEquals("0.33", text(trip, R.id.tv_end_ride_mill));
        // The alarm dialog is offered after the ride; opening it changes item 2's label.
        AlarmDialog alarm = (AlarmDialog) c.getChildFragmentManager().findFragmentByTag("alarmDialog");
        alarm.getView().findViewById(R.id.dialog_open_alarm).performClick();
        until(() -> "报警已开".equals(itemText(items, 2, R.id.item_name)));
        // the ride moved the vehicle north: one marker, at its new place
        swipe(a, HomeDetailFragment.class);
        until(() -> map.getMapScreenMarkers().stream().anyMatch(m -> m.getPosition().latitude > 31.2304));
        // Exactly one marker after the move shows the old one was replaced, not joined by a
        // second.
        assertEquals(1, map.getMapScreenMarkers().size());
    }

    @Test
    public void alarmItemShowsTheLastWarningAndFenceItemOpensTheFence() {
        HomeActivity a = home();
        HomeControlFragment c = control(a);
        RecyclerView items = c.getView().findViewById(R.id.rv_car_control);
        // The adapter is read directly because the item's selected state is not shown as text.
        HomeCarControlAdapter data = (HomeCarControlAdapter) items.getAdapter();
        // Waits for item 2 to reach the state under which a tap shows the last warning.
        until(() -> data.getmData().get(2).isSelected() == 2);
        clickItem(items, 2);
        until(() -> c.getChildFragmentManager().findFragmentByTag("moveAlarmDialog") != null);
        View warn = ((DialogFragment) c.getChildFragmentManager().findFragmentByTag("moveAlarmDialog")).getView();
        // The dialog text embeds the address of the server's last warning.
        until(() -> "当前车辆于上海市黄浦区人民大道地点发生了风险移动".equals(text(warn, R.id.dialog_content)));

        clickItem(items, 3);
        // With no fence switched on, the fence item goes straight to FenceActivity with the
        // vehicle's vin.
        Intent fence = shadowOf(a).getNextStartedActivity();
        assertEquals(FenceActivity.class.getName(), fence.getComponent().getClassName());
        assertEquals(VIN_A, fence.getStringExtra("vin"));

        // with a fence switched on, the item first shows where the car is (FenceAlarmDialog)
        FencePresenter fp = new FencePresenter();
        Object[] saved = new Object[1];
        fp.onAttachView(proxy(FenceView.class, "saveFenceSuccess", saved));
        fp.saveFence(VIN_A, 1, "121.4737,31.2304", 1f, 0, null, 1, 0);
        until(() -> saved[0] != null);
        // A new home screen reads the fence state afresh, so item 3 now shows the on state.
        HomeActivity b = home();
        HomeControlFragment c2 = control(b);
        RecyclerView items2 = c2.getView().findViewById(R.id.rv_car_control);
        until(() -> ((HomeCarControlAdapter) items2.getAdapter()).getmData().get(3).isSelected() == 1);
        clickItem(items2, 3);
        // This dialog is looked up in the page's own fragment manager, not its child manager as
        // with endRideDialog.
        until(() -> c2.getFragmentManager().findFragmentByTag("FenceAlarmDialog") != null);
        View onMap = ((DialogFragment) c2.getFragmentManager().findFragmentByTag("FenceAlarmDialog")).getView();
        assertEquals("当前车辆于上海市黄浦区人民大道地点超出了规定范围", text(onMap, R.id.dialog_content));
        // The dialog's details button opens the same FenceActivity with the vin.
        onMap.findViewById(R.id.fence_detail).performClick();
        fence = shadowOf(b).getNextStartedActivity();
        assertEquals(FenceActivity.class.getName(), fence.getComponent().getClassName());
        assertEquals(VIN_A, fence.getStringExtra("vin"));
    }

    // ---------- job 4: control over Bluetooth ----------

    @Test
    public void bluetoothStatusRideLightsReconnectAndNoTipAlarm() {
        // With this preference saved, ending the ride later must show no alarm dialog.
        SPUtil.saveData("alarmTips", true);
        HomeActivity a = home();
        HomeControlFragment c = control(a);
        View v = c.getView();
        RecyclerView items = v.findViewById(R.id.rv_car_control);
        // The link comes up from the vehicle's Bluetooth data without any tap by the test.
        until(() -> "已连接".equals(text(v, R.id.btn_home_control_bluetooth)));
        until(() -> "80".equals(text(v, R.id.tv_home_control_electric)) && "45.0".equals(text(v, R.id.tv_home_control_mileage)));

        v.findViewById(R.id.ll_home_control_start_ride).performClick();
        until(() -> v.findViewById(R.id.sv_home_control_end_ride).getVisibility() == View.VISIBLE);
        // the speed comes only from the module's status frame (hex 14 = 20 km/h)
        until(() -> "20".equals(text(v, R.id.tv_home_control_speed)));
        // the same frame's mileage byte is binary too (2D = 45), not decimal digits
        assertEquals("45.0", text(v, R.id.tv_home_control_mileage));
        clickItem(items, 0);
        until(() -> "前灯开".equals(itemText(items, 0, R.id.item_name)));
        clickItem(items, 1);
        clickItem(ShadowDialog.getLatestDialog().findViewById(R.id.rv_atmosphereLight), 0);
        until(() -> "氛围灯开".equals(itemText(items, 1, R.id.item_name)));

        BluetoothClient client = new BluetoothClient(app);
        // The status reads 0 right after the disconnect and returns to 2 with no action by the
        // test, so the app reconnects by itself.
        client.disconnect(MAC_A);
        assertEquals(0, client.getConnectStatus(MAC_A));
        until(() -> client.getConnectStatus(MAC_A) == 2);

        slide(v.findViewById(R.id.sv_home_control_end_ride));
        until(() -> v.findViewById(R.id.ll_home_control_start_ride).getVisibility() == View.VISIBLE);
        assertEquals("前灯", itemText(items, 0, R.id.item_name));
        // The wait gives a late alarm dialog time to appear before its absence is checked.
        idle(1500);
        assertNull(c.getChildFragmentManager().findFragmentByTag("alarmDialog"));

        // a vehicle without Bluetooth data goes over the network and leaves no progress dialog
        c.setResVehicleInfo(new ResVehicleInfo(0, VIN_A, 1, "", "", "", "", "0", 0, 0, "", "", "", ""));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ResVehicleInfo bound = new ResVehicleInfo(0, VIN_A, 1, MAC_A, "DM-0001", "123456", "", "0", 0, 0, "", "", "", "");
        // Switching back to a vehicle with Bluetooth data brings the link up again.
        c.setResVehicleInfo(bound);
        until(() -> client.getConnectStatus(MAC_A) == 2);
        idle(1500);
        // a page with a vehicle that was never shown can be destroyed
        HomeControlFragment unseen = HomeControlFragment.newInstance(bound);
        // Added hidden, the page never shows its vehicle; removing it must not throw.
        a.getSupportFragmentManager().beginTransaction().add(unseen, "unseen").hide(unseen).commitNow();
        a.getSupportFragmentManager().beginTransaction().remove(unseen).commitNow();
        // once the screen is gone, switching Bluetooth off and on again connects nothing
        controllers.remove(controllers.size() - 1).pause().stop().destroy();
        // After the screen is gone, turning Bluetooth off and on must leave the module
        // unconnected.
        client.closeBluetooth();
        client.openBluetooth();
        idle(1500);
        assertEquals(0, client.getConnectStatus(MAC_A));
    }

    // ---------- job 7: self-check ----------

    @Test
    public void selfCheckShowsGroupsNormalWhenTheServerAnswersAndSpinsUntilThen() {
        // Only the vin is passed, with no INFO extra, so the results come from the server.
        Intent i = new Intent(app, VehicleCheckActivity.class).putExtra("vin", VIN_A);
        ExpandableListView lv = start(VehicleCheckActivity.class, i).findViewById(R.id.lv_vehicle_check);
        // getGroupView with no convertView inflates a new row, so each call shows the adapter's
        // current state.
        until(() -> "正常".equals(text(lv.getExpandableListAdapter().getGroupView(0, false, null, lv), R.id.tv_vehicle_check_content)));
        assertEquals(8, lv.getExpandableListAdapter().getGroupCount());
        for (int g = 0; g < 8; g++) {
            View row = lv.getExpandableListAdapter().getGroupView(g, false, null, lv);
            assertEquals("正常", text(row, R.id.tv_vehicle_check_content));
            assertEquals(View.INVISIBLE, row.findViewById(R.id.pb_vehicle_check_exception).getVisibility());
            assertFalse(lv.isGroupExpanded(g));
        }

        // With the server stopped the second screen never gets an answer and keeps its spinners.
        server.stop();
        ExpandableListView waiting = start(VehicleCheckActivity.class, i).findViewById(R.id.lv_vehicle_check);
        // One second of wall-clock stepping, after which the rows must still be waiting.
        idle(1000);
        View row = waiting.getExpandableListAdapter().getGroupView(0, false, null, waiting);
        assertEquals(View.VISIBLE, row.findViewById(R.id.pb_vehicle_check_exception).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_vehicle_check_content).getVisibility());
    }

    @Test
    public void selfCheckFromBluetoothBitsExpandsTheFaultyGroup() {
        // The property must be set before the home screen connects; tearDown clears it.
        System.setProperty("ble.selfcheck", "FFF0");
        HomeActivity a = home();
        HomeControlFragment c = control(a);
        // The battery value shows the module's status has arrived before the check is opened.
        until(() -> "80".equals(text(c.getView(), R.id.tv_home_control_electric)));
        homeFragment(a).getView().findViewById(R.id.iv_home_check).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        // The Bluetooth results travel in the INFO extra; when it is present the new screen fills
        // its groups from it.
        assertNotNull(i.getSerializableExtra("INFO"));
        VehicleCheckActivity check = start(VehicleCheckActivity.class, i);
        ExpandableListView lv = check.findViewById(R.id.lv_vehicle_check);
        // Group 0 is faulty and expanded while group 1 is normal and collapsed.
        assertEquals("异常", text(lv.getExpandableListAdapter().getGroupView(0, true, null, lv), R.id.tv_vehicle_check_content));
        assertTrue(lv.isGroupExpanded(0));
        assertEquals("正常", text(lv.getExpandableListAdapter().getGroupView(1, false, null, lv), R.id.tv_vehicle_check_content));
        assertFalse(lv.isGroupExpanded(1));

        // with Bluetooth off the check asks the server instead of showing the old Bluetooth faults
        new BluetoothClient(app).closeBluetooth();
        until(() -> "未连接".equals(text(c.getView(), R.id.btn_home_control_bluetooth)));
        homeFragment(a).getView().findViewById(R.id.iv_home_check).performClick();
        // With the link down the intent carries no INFO, so the check falls back to the server.
        assertNull(shadowOf(a).getNextStartedActivity().getSerializableExtra("INFO"));
    }

    // ---------- job 9: the charge gauge ----------

    @Test
    public void testActivityGaugeGoesTo45Then25() throws Exception {
        TestActivity a = start(TestActivity.class, null);
        ChargeProgress gauge = a.findViewById(R.id.ChargeProgress);
        // The drawn value lives in a private field, so it is read by reflection.
        java.lang.reflect.Field drawn = ChargeProgress.class.getDeclaredField("progress");
        drawn.setAccessible(true);
        // Two seconds of looper time bring the gauge to 45; seven more, nine in all, bring it to
        // 25.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(45f, drawn.getFloat(gauge), 0.01);
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals(25f, drawn.getFloat(gauge), 0.01);
    }

    // ---------- helpers ----------

    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the whole lifecycle up to visible, so the screen is ready when returned.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** Opens the vehicle tab; its pager lays out its pages before the fragment asks the server, as on a phone. */
    private HomeActivity home() {
        // Resume is held back until after the manual measure and layout at 1080 by 1920, since
        // resuming is what makes the page request data.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("currentTab", 1)).create().start().postCreate(null).visible();
        View root = c.get().findViewById(android.R.id.content);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        c.resume();
        controllers.add(c);
        return c.get();
    }

    /**
     * Returns the first HomeFragment among the activity's fragments and fails the test if there is
     * none.
     */
    private static HomeFragment homeFragment(HomeActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        throw new AssertionError("no HomeFragment");
    }

    private static HomeControlFragment control(HomeActivity a) {
        return page(a, HomeControlFragment.class);
    }

    /** The vehicle tab's page of this type, once the pager has created it. */
    private static <T extends Fragment> T page(HomeActivity a, Class<T> type) {
        // Only fragments that already have a view count; if one pass finds several, the first is
        // returned.
        HomeFragment h = homeFragment(a);
        List<T> found = new ArrayList<>();
        until(() -> {
            for (Fragment f : h.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found.add(type.cast(f));
                }
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /** Swipes the vehicle tab's pager with a finger to the page of this type; drawing frames would run computeScroll. */
    private static <T extends Fragment> T swipe(HomeActivity a, Class<T> type) {
        // Looking the page up first also waits until the pager has created it.
        T page = page(a, type);
        View pager = homeFragment(a).getView().findViewById(R.id.vvp_home);
        // The pager moves vertically: for the detail page the finger goes from 0.75 to 0.25 of the
        // height, upward, and for the control page the other way; at a height of 1000 that is 750
        // to 250.
        float x = pager.getWidth() / 2f, from = pager.getHeight() * (type == HomeDetailFragment.class ? 0.75f : 0.25f);
        float to = pager.getHeight() - from;
        long t = SystemClock.uptimeMillis();
        // Down, move and up are 50 ms apart, enough for the pager to read the gesture as a swipe.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (from + to) / 2, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, to, 0));
        // With no frames drawn, computeScroll is called on every step to advance the scroll until
        // the target page resumes.
        until(() -> {
            pager.computeScroll();
            return page.isResumed();
        });
        return page;
    }

    /** Confirms the Bluetooth prompt, lets the scan find the modules and taps the given one. */
    private void scanAndPick(BindActivity a, int position) {
        scan(a);
        RecyclerView found = a.findViewById(R.id.rv_device_available);
        // Exactly two modules must be found, with DM-0002 second, before the given row is tapped.
        assertEquals(2, found.getAdapter().getItemCount());
        assertEquals("DM-0002", itemText(found, 1, R.id.tv_bluetooth_name));
        clickItem(found, position);
        until(() -> dialog(a.getSupportFragmentManager(), BlueToothDialog.class) != null);
    }

    /** Confirms the Bluetooth prompt and lets the scan run to its end. */
    private void scan(BindActivity a) {
        // The Bluetooth prompt is a ConfirmDialog; the scan runs only after its ok is tapped.
        until(() -> dialog(a.getSupportFragmentManager(), ConfirmDialog.class) != null);
        dialog(a.getSupportFragmentManager(), ConfirmDialog.class).getView().findViewById(R.id.tv_confirm_ok).performClick();
        // The progress bar disappearing marks the scan's end.
        until(() -> a.findViewById(R.id.pb_device_available).getVisibility() == View.GONE);
    }

    private List<?> vehicles() {
        HomeVehiclePresenter p = new HomeVehiclePresenter();
        Object[] out = new Object[1];
        // The proxy stores the callback's argument array, whose first element is the list.
        p.onAttachView(proxy(HomeVehicleView.class, "getVehicleInfoByAccountIdSuccess", out));
        p.getListByAccountId(1);
        until(() -> out[0] != null);
        return (List<?>) ((Object[]) out[0])[0];
    }

    /**
     * Returns the last matching fragment with a view, so a dialog reopened on the same screen wins
     * over an older one; null if none.
     */
    private static <T extends DialogFragment> T dialog(FragmentManager fm, Class<T> type) {
        T last = null;
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                last = type.cast(f);
            }
        }
        return last;
    }

    @SuppressWarnings("unchecked")
    private static <V> V proxy(Class<V> type, String method, Object[] out) {
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type, BaseViewCallback.class}, (p, m, args) -> {
            if (m.getName().equals(method)) {
                // A callback with no arguments stores an empty array, so a non-null slot always
                // means the call happened.
                out[0] = args == null ? new Object[0] : args;
            }
            return null;
        });
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Laying the list out first makes its rows exist; a position with no row on screen still has
     * no view holder.
     */
    private static String itemText(RecyclerView rv, int position, int id) {
        lay(rv);
        return text(rv.findViewHolderForAdapterPosition(position).itemView, id);
    }

    private static void clickItem(RecyclerView rv, int position) {
        lay(rv);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling after the click runs the work the click posted before the caller checks.
        ShadowLooper.idleMainLooper();
    }

    /** Drags the slider's knob from its start to its far end. */
    private static void slide(View slider) {
        // The knob is pressed at x 50 in a 1000-wide slider, passes 500 and is released at 995,
        // close to the far end.
        slider.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        slider.layout(0, 0, 1000, 100);
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 500, 50, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 995, 50, 0));
    }

    /**
     * Each step advances the looper 50 ms and sleeps 10 ms, so idle(1500) gives at most about 150
     * steps, roughly 7.5 s of looper time.
     */
    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }
}

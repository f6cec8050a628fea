/*
 * Shows a vehicle self-check report as an expandable list of eight groups: four battery groups
 * (voltage, temperature, current, MOS), each with child rows, followed by four single-row checks.
 * initData takes one of two paths. If the launching intent carries a ResVehicleCheck, the list is
 * built from it at once. Otherwise a placeholder report is shown and VehicleCheckPresenter is
 * asked to fetch a report for the vin extra. Both paths, and the presenter's success callback, go
 * through createDatas, which installs a fresh adapter each time, so the latest report replaces
 * whatever was shown before.
 */
package com.raldaro.telematic.activty;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.adapter.ExpandListAdapter;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.model.res.ResVehicleCheck;
import com.raldaro.telematic.model.res.ResVehicleCheckChildItem;
import com.raldaro.telematic.model.res.ResVehicleCheckItem;
import com.raldaro.telematic.presenter.VehicleCheckPresenter;
import com.raldaro.telematic.view.TitleView;
import com.raldaro.telematic.viewback.VehicleCheckView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements VehicleCheckView so that VehicleCheckPresenter can report progress and results back
 * into this screen.
 */
public class VehicleCheckActivity extends BaseActivity<VehicleCheckView, VehicleCheckPresenter> implements VehicleCheckView {
    private TitleView topbar;
    private ExpandableListView lvVehicleCheck;

    private ExpandListAdapter expandListAdapter;

    /**
     * Intent extra keys: INFO carries a serializable ResVehicleCheck and VIN carries the vehicle
     * identifier used for the fetch.
     */
    public static final String INFO = "INFO";
    public static final String VIN = "vin";

    /**
     * Read once in initData and used only on the fetch path; it stays null if the launching intent
     * has no such extra.
     */
    private String vin;

    @Override
    protected int layoutResId() {
        return R.layout.activity_vehicle;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        topbar = findViewById(R.id.topbar);
        topbar.setTitle("车辆自检");
        lvVehicleCheck = findViewById(R.id.lv_vehicle_check);
        // Passing null removes the default expand/collapse arrow, so group rows show only what
        // ExpandListAdapter draws.
        lvVehicleCheck.setGroupIndicator(null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        vin = getIntent().getStringExtra(VIN);
        // getSerializableExtra returns null when the INFO extra is absent, and that null selects
        // the placeholder-and-fetch branch below.
        ResVehicleCheck resVehicleCheck = (ResVehicleCheck) getIntent().getSerializableExtra(INFO);
        if (resVehicleCheck != null) {
            createDatas(resVehicleCheck, false);
        } else {
            // The placeholder report gives the list content while the fetch runs. All four nested
            // beans are set because createDatas reads each of them without a null check.
            resVehicleCheck = new ResVehicleCheck();
            resVehicleCheck.setBatteryTemperature(new ResVehicleCheck.BatteryTemperatureBean(true, false, false, false, false));
            resVehicleCheck.setBatteryVoltage(new ResVehicleCheck.BatteryVoltageBean(true, false, false, false, false));
            resVehicleCheck.setBatteryElectrice(new ResVehicleCheck.BatteryElectriceBean(false, false, false));
            resVehicleCheck.setBatteryMOS(new ResVehicleCheck.BatteryMOSBean(false, false, false));

            // defaultItem true is handed to the adapter to mark this as placeholder content; the
            // fetched result later rebuilds the list with false.
            createDatas(resVehicleCheck, true);
            // The fetch is started only after the placeholder list is installed; its result
            // arrives in getVehicleSelfCheckingSuccess.
            ifPresenterAttached(new ExecutePresenter<VehicleCheckPresenter>() {
                @Override
                public void run(VehicleCheckPresenter presenter) {
                    presenter.getVehicleSelfChecking(vin);
                }
            });
        }
    }

    /**
     * Turns one report into eight ResVehicleCheckItem groups in a fixed order and sets a new
     * ExpandListAdapter on the list. The order matters because the expandGroup calls at the end
     * address groups 0 to 3 by position. A null report leaves the current list untouched. A
     * non-null report must have non-null voltage, temperature, current and MOS beans. defaultItem
     * is passed straight to the adapter.
     */
    private void createDatas(ResVehicleCheck resVehicleCheck, boolean defaultItem) {
        if (resVehicleCheck != null) {
            //电池电压
            boolean overallUndervoltageProtection = resVehicleCheck.getBatteryVoltage().isOverallUndervoltageProtection();
            boolean overallOvervoltageProtection = resVehicleCheck.getBatteryVoltage().isOverallOvervoltageProtection();
            boolean singleUndervoltageProtection = resVehicleCheck.getBatteryVoltage().isSingleUndervoltageProtection();
            boolean singleOvervoltageProtection = resVehicleCheck.getBatteryVoltage().isSingleOvervoltageProtection();
            ResVehicleCheckChildItem resVehicleCheckChildItem1 = new ResVehicleCheckChildItem("整体欠压保护", overallUndervoltageProtection);
            ResVehicleCheckChildItem resVehicleCheckChildItem2 = new ResVehicleCheckChildItem("整体过压保护", overallOvervoltageProtection);
            ResVehicleCheckChildItem resVehicleCheckChildItem3 = new ResVehicleCheckChildItem("单体欠压保护", singleUndervoltageProtection);
            ResVehicleCheckChildItem resVehicleCheckChildItem4 = new ResVehicleCheckChildItem("单体过压保护", singleOvervoltageProtection);
            ResVehicleCheckChildItem resVehicleCheckChildItem5 = new ResVehicleCheckChildItem("短路保护", singleOvervoltageProtection);
            ResVehicleCheckChildItem resVehicleCheckChildItem6 = new ResVehicleCheckChildItem("采样芯片", singleOvervoltageProtection);
            ResVehicleCheckChildItem resVehicleCheckChildItem7 = new ResVehicleCheckChildItem("充电保护", singleOvervoltageProtection);
            ResVehicleCheckChildItem resVehicleCheckChildItem8 = new ResVehicleCheckChildItem("采样线", singleOvervoltageProtection);
            List<ResVehicleCheckChildItem> resVehicleCheckChildItems1 = new ArrayList<>();
            resVehicleCheckChildItems1.add(resVehicleCheckChildItem1);
            resVehicleCheckChildItems1.add(resVehicleCheckChildItem2);
            resVehicleCheckChildItems1.add(resVehicleCheckChildItem3);
            resVehicleCheckChildItems1.add(resVehicleCheckChildItem4);
            // The status passed to this constructor is overwritten by setException below, as it is
            // for the other three battery groups.
            ResVehicleCheckItem resVehicleCheckItem1 = new ResVehicleCheckItem(R.mipmap.battery_voltage, "电池电压", false, resVehicleCheckChildItems1);

            //电池温度
            boolean dischargeLowTemperatureProtection = resVehicleCheck.getBatteryTemperature().isDischargeLowTemperatureProtection();
            boolean dischargeOverTemperatureProtection = resVehicleCheck.getBatteryTemperature().isDischargeOverTemperatureProtection();
            boolean chargingLowTemperatureProtection = resVehicleCheck.getBatteryTemperature().isChargingLowTemperatureProtection();
            boolean chargingOverTemperatureProtection = resVehicleCheck.getBatteryTemperature().isChargingOverTemperatureProtection();

            ResVehicleCheckChildItem resVehicleCheckChildItem11 = new ResVehicleCheckChildItem("放电低温保护", dischargeLowTemperatureProtection);
            ResVehicleCheckChildItem resVehicleCheckChildItem21 = new ResVehicleCheckChildItem("放电过温保护", dischargeOverTemperatureProtection);
            ResVehicleCheckChildItem resVehicleCheckChildItem31 = new ResVehicleCheckChildItem("充电低温保护", chargingLowTemperatureProtection);
            ResVehicleCheckChildItem resVehicleCheckChildItem41 = new ResVehicleCheckChildItem("充电过温保护", chargingOverTemperatureProtection);
            List<ResVehicleCheckChildItem> resVehicleCheckChildItems2 = new ArrayList<>();
            resVehicleCheckChildItems2.add(resVehicleCheckChildItem11);
            resVehicleCheckChildItems2.add(resVehicleCheckChildItem21);
            resVehicleCheckChildItems2.add(resVehicleCheckChildItem31);
            resVehicleCheckChildItems2.add(resVehicleCheckChildItem41);
            ResVehicleCheckItem resVehicleCheckItem2 = new ResVehicleCheckItem(R.mipmap.battery_temperature, "电池温度", false, resVehicleCheckChildItems2);

            //电池电流
            boolean chargeingOverCurrentProtection = resVehicleCheck.getBatteryElectrice().isChargeingOverCurrentProtection();
            boolean dischargeOverCurrentProtection = resVehicleCheck.getBatteryElectrice().isDischargeOverCurrentProtection();

            ResVehicleCheckChildItem resVehicleCheckChildItem111 = new ResVehicleCheckChildItem("充电过流保护", chargeingOverCurrentProtection);
            ResVehicleCheckChildItem resVehicleCheckChildItem211 = new ResVehicleCheckChildItem("放电过流保护", dischargeOverCurrentProtection);
            List<ResVehicleCheckChildItem> resVehicleCheckChildItems3 = new ArrayList<>();
            resVehicleCheckChildItems3.add(resVehicleCheckChildItem111);
            resVehicleCheckChildItems3.add(resVehicleCheckChildItem211);
            // The true given here is also replaced by setException below, so the initial value has
            // no lasting effect.
            ResVehicleCheckItem resVehicleCheckItem3 = new ResVehicleCheckItem(R.mipmap.battery_current, "电池电流", true, resVehicleCheckChildItems3);


            //电池mos
            boolean invalid = resVehicleCheck.getBatteryMOS().isInvalid();
            boolean overtemperature = resVehicleCheck.getBatteryMOS().isOvertemperature();
            ResVehicleCheckChildItem resVehicleCheckChildItem111m = new ResVehicleCheckChildItem("MOS失效", invalid);
            ResVehicleCheckChildItem resVehicleCheckChildItem211m = new ResVehicleCheckChildItem("MOS过温", overtemperature);
            List<ResVehicleCheckChildItem> resVehicleCheckChildItems4 = new ArrayList<>();
            resVehicleCheckChildItems4.add(resVehicleCheckChildItem111m);
            resVehicleCheckChildItems4.add(resVehicleCheckChildItem211m);
            ResVehicleCheckItem resVehicleCheckItem4 = new ResVehicleCheckItem(R.mipmap.battery, "电池MOS", false, resVehicleCheckChildItems4);


            // The last four groups pass null children and take their status directly from single
            // top-level report flags. None of them is among the groups expanded automatically.
            boolean shortCircuitProtection = resVehicleCheck.isShortCircuitProtection();
            ResVehicleCheckItem resVehicleCheckItem5 = new ResVehicleCheckItem(R.mipmap.short_circuit_protection, "短路保护", shortCircuitProtection, null);

            boolean samplingChip = resVehicleCheck.isSamplingChip();
            ResVehicleCheckItem resVehicleCheckItem6 = new ResVehicleCheckItem(R.mipmap.sampling_chip, "采样芯片", samplingChip, null);

            boolean chargingProtection = resVehicleCheck.isChargingProtection();
            ResVehicleCheckItem resVehicleCheckItem7 = new ResVehicleCheckItem(R.mipmap.charging_protection, "充电保护", chargingProtection, null);

            boolean sampling = resVehicleCheck.isSampling();
            ResVehicleCheckItem resVehicleCheckItem8 = new ResVehicleCheckItem(R.mipmap.sample_line, "采样线", sampling, null);

            //判断是否异常
            boolean voltageNormal = false;
            // Each battery group's status is the AND of its child flags. For example, voltage
            // flags true, true, true, false give voltageNormal false; all four true gives true.
            if (overallUndervoltageProtection && overallOvervoltageProtection && singleUndervoltageProtection && singleOvervoltageProtection) {
                voltageNormal = true;
            } else {
                voltageNormal = false;
            }
            boolean temperatureNormal = false;
            if (dischargeLowTemperatureProtection && dischargeOverTemperatureProtection && chargingLowTemperatureProtection && chargingOverTemperatureProtection) {
                temperatureNormal = true;
            } else {
                temperatureNormal = false;
            }
            boolean currentNormal = false;
            if (chargeingOverCurrentProtection && dischargeOverCurrentProtection) {
                currentNormal = true;
            } else {
                currentNormal = false;
            }
            boolean batteryNormal = false;
            if (invalid && overtemperature) {
                batteryNormal = true;
            } else {
                batteryNormal = false;
            }

            // The AND results become each group's exception flag, replacing the values given to
            // the constructors above.
            resVehicleCheckItem1.setException(voltageNormal);
            resVehicleCheckItem2.setException(temperatureNormal);
            resVehicleCheckItem3.setException(currentNormal);
            resVehicleCheckItem4.setException(batteryNormal);

            List<ResVehicleCheckItem> resVehicleCheckItems = new ArrayList<>();
            resVehicleCheckItems.add(resVehicleCheckItem1);
            resVehicleCheckItems.add(resVehicleCheckItem2);
            resVehicleCheckItems.add(resVehicleCheckItem3);
            resVehicleCheckItems.add(resVehicleCheckItem4);
            resVehicleCheckItems.add(resVehicleCheckItem5);
            resVehicleCheckItems.add(resVehicleCheckItem6);
            resVehicleCheckItems.add(resVehicleCheckItem7);
            resVehicleCheckItems.add(resVehicleCheckItem8);

            // 创建适配器
            expandListAdapter = new ExpandListAdapter(this, resVehicleCheckItems, defaultItem);
            // A new adapter replaces the previous one on every call, so a second report rebuilds
            // all eight groups from scratch.
            lvVehicleCheck.setAdapter(expandListAdapter);

            // Expansion has to follow setAdapter because it targets positions in the new adapter.
            // In the example above voltageNormal is false, so group 0 opens to show its four rows;
            // a group whose flags are all true stays collapsed.
            if (!voltageNormal) {
                lvVehicleCheck.expandGroup(0);
            }
            if (!temperatureNormal) {
                lvVehicleCheck.expandGroup(1);
            }
            if (!currentNormal) {
                lvVehicleCheck.expandGroup(2);
            }
            if (!batteryNormal) {
                lvVehicleCheck.expandGroup(3);
            }
        }
    }

    /**
     * Supplies the presenter that the base class pairs with this view.
     */
    @Override
    protected VehicleCheckPresenter createPresenter() {
        return new VehicleCheckPresenter();
    }

    @Override
    public void showMsg(String msg) {

    }

    /**
     * Progress callbacks from the presenter map onto the base class's loading dialog.
     */
    @Override
    public void showPrb() {
        dialogShow();
    }

    @Override
    public void hidePrb() {
        dialogDismiss();
    }

    /**
     * Rebuilds the list from the fetched report with defaultItem false. A null report leaves the
     * placeholder in place, because createDatas ignores null.
     */
    @Override
    public void getVehicleSelfCheckingSuccess(ResVehicleCheck resVehicleCheck) {
        createDatas(resVehicleCheck, false);
    }

    @Override
    public void getVehicleSelfCheckingFailed() {

    }

}

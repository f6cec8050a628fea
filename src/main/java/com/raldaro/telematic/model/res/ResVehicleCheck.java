/*
 * Self-check report: four nested beans group the voltage, temperature, current and MOS flags, and
 * four top-level booleans cover further checks. The no-argument constructor and the setters for
 * the four groups let a report be filled in one group at a time. The top-level booleans have no
 * setters, so they keep their default of false unless the full constructor is used. Every class
 * here implements Serializable; a nested bean that stopped doing so would break serialization of
 * the whole report.
 */
package com.raldaro.telematic.model.res;

import java.io.Serializable;

/**
 * 车辆自检结果 (/carRealTimeData/getVehicleSelfChecking 或蓝牙状态位); 每项 true 显示为正常
 */
public class ResVehicleCheck implements Serializable {
    /**
     * The four group references are null after the no-argument constructor until their setters
     * run, so readers must null-check them.
     */
    private BatteryVoltageBean batteryVoltage;
    private BatteryTemperatureBean batteryTemperature;
    private BatteryElectriceBean batteryElectrice;
    private BatteryMOSBean batteryMOS;
    /**
     * Primitive booleans: false is both the default and a real reading, so an unset flag cannot be
     * told apart from a reported false.
     */
    private boolean shortCircuitProtection;
    private boolean samplingChip;
    private boolean chargingProtection;
    private boolean sampling;

    /**
     * Leaves every group null and every flag false; a report built this way is only complete once
     * all four group setters have been called.
     */
    public ResVehicleCheck() {
    }

    /**
     * Eight positional arguments ending in four booleans, so swapping e.g. samplingChip and
     * sampling compiles without error.
     */
    public ResVehicleCheck(BatteryVoltageBean batteryVoltage, BatteryTemperatureBean batteryTemperature, BatteryElectriceBean batteryElectrice, BatteryMOSBean batteryMOS, boolean shortCircuitProtection, boolean samplingChip, boolean chargingProtection, boolean sampling) {
        this.batteryVoltage = batteryVoltage;
        this.batteryTemperature = batteryTemperature;
        this.batteryElectrice = batteryElectrice;
        this.batteryMOS = batteryMOS;
        this.shortCircuitProtection = shortCircuitProtection;
        this.samplingChip = samplingChip;
        this.chargingProtection = chargingProtection;
        this.sampling = sampling;
    }

    /**
     * Returns the stored instance itself; the nested beans have no setters, so changing a group
     * means passing a new bean to setBatteryVoltage.
     */
    public BatteryVoltageBean getBatteryVoltage() {
        return batteryVoltage;
    }

    /**
     * Accepts null, which clears the group again.
     */
    public void setBatteryVoltage(BatteryVoltageBean batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    public BatteryTemperatureBean getBatteryTemperature() {
        return batteryTemperature;
    }

    public void setBatteryTemperature(BatteryTemperatureBean batteryTemperature) {
        this.batteryTemperature = batteryTemperature;
    }

    public BatteryElectriceBean getBatteryElectrice() {
        return batteryElectrice;
    }

    public void setBatteryElectrice(BatteryElectriceBean batteryElectrice) {
        this.batteryElectrice = batteryElectrice;
    }

    public BatteryMOSBean getBatteryMOS() {
        return batteryMOS;
    }

    public void setBatteryMOS(BatteryMOSBean batteryMOS) {
        this.batteryMOS = batteryMOS;
    }

    public boolean isShortCircuitProtection() {
        return shortCircuitProtection;
    }

    public boolean isSamplingChip() {
        return samplingChip;
    }

    public boolean isChargingProtection() {
        return chargingProtection;
    }

    public boolean isSampling() {
        return sampling;
    }

    /**
     * 电池电压
     */
    public static class BatteryVoltageBean implements Serializable {
        /**
         * Four flags: whole-pack undervoltage and overvoltage, then single-cell undervoltage and
         * overvoltage.
         */
        private boolean overallUndervoltageProtection;
        private boolean overallOvervoltageProtection;
        private boolean singleUndervoltageProtection;
        private boolean singleOvervoltageProtection;

        /**
         * The four stored flags are consecutive booleans, so their order (overall under, overall
         * over, single under, single over) is easy to mix up at call sites.
         */
        public BatteryVoltageBean(boolean overallUndervoltageProtection, boolean overallOvervoltageProtection, boolean singleUndervoltageProtection, boolean singleOvervoltageProtection, boolean exception) {
            this.overallUndervoltageProtection = overallUndervoltageProtection;
            this.overallOvervoltageProtection = overallOvervoltageProtection;
            this.singleUndervoltageProtection = singleUndervoltageProtection;
            this.singleOvervoltageProtection = singleOvervoltageProtection;
        }

        public boolean isOverallUndervoltageProtection() {
            return overallUndervoltageProtection;
        }

        public boolean isOverallOvervoltageProtection() {
            return overallOvervoltageProtection;
        }

        public boolean isSingleUndervoltageProtection() {
            return singleUndervoltageProtection;
        }

        public boolean isSingleOvervoltageProtection() {
            return singleOvervoltageProtection;
        }
    }

    /**
     * 电池温度
     */
    public static class BatteryTemperatureBean implements Serializable {
        /**
         * Four flags: low and over temperature while discharging, then low and over temperature
         * while charging.
         */
        private boolean dischargeLowTemperatureProtection;
        private boolean dischargeOverTemperatureProtection;
        private boolean chargingLowTemperatureProtection;
        private boolean chargingOverTemperatureProtection;

        /**
         * The stored flags follow the order discharge low, discharge over, charging low, charging
         * over; a misplaced argument still compiles.
         */
        public BatteryTemperatureBean(boolean dischargeLowTemperatureProtection, boolean dischargeOverTemperatureProtection, boolean chargingLowTemperatureProtection, boolean chargingOverTemperatureProtection, boolean exception) {
            this.dischargeLowTemperatureProtection = dischargeLowTemperatureProtection;
            this.dischargeOverTemperatureProtection = dischargeOverTemperatureProtection;
            this.chargingLowTemperatureProtection = chargingLowTemperatureProtection;
            this.chargingOverTemperatureProtection = chargingOverTemperatureProtection;
        }

        public boolean isDischargeLowTemperatureProtection() {
            return dischargeLowTemperatureProtection;
        }

        public boolean isDischargeOverTemperatureProtection() {
            return dischargeOverTemperatureProtection;
        }

        public boolean isChargingLowTemperatureProtection() {
            return chargingLowTemperatureProtection;
        }

        public boolean isChargingOverTemperatureProtection() {
            return chargingOverTemperatureProtection;
        }
    }

    /**
     * 电池电流
     */
    public static class BatteryElectriceBean implements Serializable {
        /**
         * Two flags: over-current while charging and while discharging.
         */
        private boolean chargeingOverCurrentProtection;
        private boolean dischargeOverCurrentProtection;

        /**
         * The charging flag comes first and the discharging flag second.
         */
        public BatteryElectriceBean(boolean chargeingOverCurrentProtection, boolean dischargeOverCurrentProtection, boolean exception) {
            this.chargeingOverCurrentProtection = chargeingOverCurrentProtection;
            this.dischargeOverCurrentProtection = dischargeOverCurrentProtection;
        }

        public boolean isChargeingOverCurrentProtection() {
            return chargeingOverCurrentProtection;
        }

        public boolean isDischargeOverCurrentProtection() {
            return dischargeOverCurrentProtection;
        }
    }

    /**
     * 电池MOS
     */
    public static class BatteryMOSBean implements Serializable {
        /**
         * Two flags for the MOS: the invalid state and over-temperature.
         */
        private boolean invalid;
        private boolean overtemperature;

        /**
         * invalid comes first and overtemperature second.
         */
        public BatteryMOSBean(boolean invalid, boolean overtemperature, boolean exception) {
            this.invalid = invalid;
            this.overtemperature = overtemperature;
        }

        public boolean isInvalid() {
            return invalid;
        }

        public boolean isOvertemperature() {
            return overtemperature;
        }
    }
}

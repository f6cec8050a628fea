/*
 * Holds one stored vehicle of an account: its VIN and names, its Bluetooth pairing name, address
 * and password, a start and end time, numeric type and alarm values, and a selection marker. The
 * offline path of HomeFragment takes the first row of an account and copies every field through
 * these getters into a ResVehicleInfo, so the getters' return types decide the casts done there.
 */
package com.raldaro.telematic.db;

import org.litepal.crud.LitePalSupport;

/**
 * LitePal stores each instance as one row and maps every private field to a column, so renaming or
 * retyping a field changes the stored schema. When offline, the home screen reads the first row
 * of an account.
 */
public class VehicleInfoTable extends LitePalSupport {

    private String carName;
    private int accountId;
    private String vin;
    private String blueMac;
    private String blueName;
    private String bluePassword;
    private String startTime;
    private  String endTime;
    /**
     * Both type and isAlarm are kept as double, but HomeFragment casts them to int when it
     * rebuilds a ResVehicleInfo, which drops any fraction; for example, 1.0 becomes 1.
     */
    private double type;
    private double isAlarm;
    private String vehicleName;
    private String timId;
    private String alreadyUsedTime;
    /**
     * HomeFragment marks the chosen vehicle with 2 and every other vehicle with 0 on
     * ResVehicleInfo, and the offline path copies this column back into that object.
     */
    private int selectId;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Returns the int field widened to double. The offline path casts it back with (int), which is
     * exact for any int value.
     */
    public double getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getBlueMac() {
        return blueMac;
    }

    public void setBlueMac(String blueMac) {
        this.blueMac = blueMac;
    }

    public String getBlueName() {
        return blueName;
    }

    public void setBlueName(String blueName) {
        this.blueName = blueName;
    }

    public String getBluePassword() {
        return bluePassword;
    }

    public void setBluePassword(String bluePassword) {
        this.bluePassword = bluePassword;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public double getType() {
        return type;
    }

    public void setType(double type) {
        this.type = type;
    }

    public double getIsAlarm() {
        return isAlarm;
    }

    public void setIsAlarm(double isAlarm) {
        this.isAlarm = isAlarm;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getTimId() {
        return timId;
    }

    public void setTimId(String timId) {
        this.timId = timId;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getAlreadyUsedTime() {
        return alreadyUsedTime;
    }

    public void setAlreadyUsedTime(String alreadyUsedTime) {
        this.alreadyUsedTime = alreadyUsedTime;
    }

    public int getSelectId() {
        return selectId;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }
}

/*
 * Serializable record of a vehicle bound to an account. It holds the vehicle's Bluetooth name, MAC
 * and password, usage start and end times, type and alarm codes, names and T-BOX id. Getters and
 * setters pass values through unchanged.
 */
package com.raldaro.telematic.model.res;

import java.io.Serializable;

public class ResBindVehicleInfo implements Serializable {
    private int id;
    //车架号
    private String vin;
    //账号id
    private int accountId;
    //蓝牙mac
    private String blueMac;
    //蓝牙名称
    private String blueName;
    //蓝牙密码
    private String bluePassword;
    //开始时间
    private String startTime;
    //结束时间，0为无限制
    private String endTime;
    //车辆类型，0:新能源，1:电动汽车
    private int type;
    //车辆报警，0关闭，1开启
    private int isAlarm;
    //车辆名称
    private String vehicleName;
    //timId
    private String timId;
    //品牌
    private String carName;
    //使用时间
    private String alreadyUsedTime;

    /**
     * No no-argument constructor exists, so all fourteen values must be supplied, in declaration
     * order. Its fields match what InitDatas copies into VehicleInfoTable, except that id and
     * endTime are extra and selectId is absent.
     */
    public ResBindVehicleInfo(int id, String vin, int accountId, String blueMac, String blueName, String bluePassword, String startTime, String endTime, int type, int isAlarm, String vehicleName, String timId, String carName, String alreadyUsedTime) {
        this.id = id;
        this.vin = vin;
        this.accountId = accountId;
        this.blueMac = blueMac;
        this.blueName = blueName;
        this.bluePassword = bluePassword;
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
        this.isAlarm = isAlarm;
        this.vehicleName = vehicleName;
        this.timId = timId;
        this.carName = carName;
        this.alreadyUsedTime = alreadyUsedTime;
    }

    public int getId() {
        return id;
    }

    /**
     * setId replaces the id given to the constructor; nothing in this class keeps ids unique.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public int getAccountId() {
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

    /**
     * endTime is text, and a value of "0" means no limit, so a date check must test for "0" before
     * parsing.
     */
    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * type and isAlarm are int codes returned unchecked; values other than 0 and 1 pass through.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsAlarm() {
        return isAlarm;
    }

    public void setIsAlarm(int isAlarm) {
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

    /**
     * alreadyUsedTime is text, and no unit is stated in this class.
     */
    public String getAlreadyUsedTime() {
        return alreadyUsedTime;
    }

    public void setAlreadyUsedTime(String alreadyUsedTime) {
        this.alreadyUsedTime = alreadyUsedTime;
    }

}

package com.raldaro.telematic.model.res;

import java.io.Serializable;

/**
 * 账号绑定的车辆信息 (/appClient/listByAccountId 的一项); selectId 为 2 表示当前选中的车辆
 */
public class ResVehicleInfo implements Serializable {
    private int id;
    private String vin;
    private int accountId;
    private String blueMac;
    private String blueName;
    private String bluePassword;
    private String startTime;
    private String endTime;
    private int type;
    private int isAlarm;
    private String vehicleName;
    private String timId;
    private String carName;
    private String alreadyUsedTime;
    private int selectId;

    public ResVehicleInfo(int id, String vin, int accountId, String blueMac, String blueName, String bluePassword, String startTime, String endTime, int type, int isAlarm, String vehicleName, String timId, String carName, String alreadyUsedTime) {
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

    public String getVin() {
        return vin;
    }

    public int getAccountId() {
        return accountId;
    }

    public String getBlueMac() {
        return blueMac;
    }

    public String getBlueName() {
        return blueName;
    }

    public String getBluePassword() {
        return bluePassword;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getType() {
        return type;
    }

    public int getIsAlarm() {
        return isAlarm;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public String getTimId() {
        return timId;
    }

    public String getCarName() {
        return carName;
    }

    public String getAlreadyUsedTime() {
        return alreadyUsedTime;
    }

    public int getSelectId() {
        return selectId;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }
}

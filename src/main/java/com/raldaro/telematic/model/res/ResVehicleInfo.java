/*
 * Extends ResBindVehicleInfo: the constructor passes all fourteen arguments straight to super, and
 * this class adds only a mutable selectId.
 */
package com.raldaro.telematic.model.res;

/**
 * 账号绑定的车辆信息 (/appClient/listByAccountId 的一项): ResBindVehicleInfo 加上 selectId, 为 2 表示当前选中的车辆
 */
public class ResVehicleInfo extends ResBindVehicleInfo {
    /**
     * Not set by the constructor, so it starts at 0; only setSelectId changes it afterwards.
     */
    private int selectId;

    public ResVehicleInfo(int id, String vin, int accountId, String blueMac, String blueName, String bluePassword, String startTime, String endTime, int type, int isAlarm, String vehicleName, String timId, String carName, String alreadyUsedTime) {
        super(id, vin, accountId, blueMac, blueName, bluePassword, startTime, endTime, type, isAlarm, vehicleName, timId, carName, alreadyUsedTime);
    }

    public int getSelectId() {
        return selectId;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }
}

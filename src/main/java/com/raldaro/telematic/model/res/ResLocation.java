/*
 * Position record whose coordinates, place name and time are fixed at construction, plus one
 * vehicleName that is filled in later through its setter. Being Serializable, it can be passed
 * through Java serialization as long as every field stays a serializable type.
 */
package com.raldaro.telematic.model.res;

import java.io.Serializable;

/**
 * 车辆位置：经纬度为字符串，位置名称、定位时间，以及打开地图时补上的车辆名称
 */
public class ResLocation implements Serializable {
    /**
     * Coordinates stay strings; callers must parse them to numbers before any map math, and a
     * malformed value only fails at that point.
     */
    private String latitude;
    private String longitude;
    private String positionName;
    private String currentTime;
    /**
     * Not a constructor argument, so it stays null until setVehicleName is called.
     */
    private String vehicleName;

    public ResLocation(String latitude, String longitude, String positionName, String currentTime) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.positionName = positionName;
        this.currentTime = currentTime;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }
}

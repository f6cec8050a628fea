/*
 * Serializable, so a finished ride can be passed in an Intent or Bundle. All seven values are set
 * once in the constructor and only read afterwards.
 */
package com.raldaro.telematic.model.res;

import java.io.Serializable;

/**
 * 本次行程详情 (/vehicleHistoryJourney/getCurrentJournet)
 */
public class ResEndRideDetail implements Serializable {
    //头像
    private String icon;
    //骑行时长(秒)
    private long routeTime;
    /**
     * Start and end times are kept as the strings received; nothing here parses them.
     */
    private String startCtTime;
    private String endCtTime;
    //里程(km)
    private double distance;
    /**
     * The two speeds are stored as given, and this class fixes no unit for them.
     */
    private double averageSpeed;
    private double maxSpeed;

    /**
     * Arguments are stored without conversion or checks, so callers must already supply seconds
     * and kilometres.
     */
    public ResEndRideDetail(String icon, long routeTime, String startCtTime, String endCtTime, double distance, double averageSpeed, double maxSpeed) {
        this.icon = icon;
        this.routeTime = routeTime;
        this.startCtTime = startCtTime;
        this.endCtTime = endCtTime;
        this.distance = distance;
        this.averageSpeed = averageSpeed;
        this.maxSpeed = maxSpeed;
    }

    public String getIcon() {
        return icon;
    }

    public long getRouteTime() {
        return routeTime;
    }

    public String getStartCtTime() {
        return startCtTime;
    }

    public String getEndCtTime() {
        return endCtTime;
    }

    public double getDistance() {
        return distance;
    }

    public double getAverageSpeed() {
        return averageSpeed;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }
}

/*
 * Read-only holder of four ride totals, all set once in the constructor and exposed only through
 * getters.
 */
package com.raldaro.telematic.model.res;

/**
 * 累计行程：总里程(km)、平均车速、最高车速(km/h)、总骑行时间(h)
 */
public class ResAllRideDetail {
    private double totalDistance;
    private double averageSpeed;
    private double maxSpeed;
    private double totalViewTime;

    /**
     * Values are stored as given, with no unit conversion or range check, so callers must already
     * pass kilometres, km/h and hours.
     */
    public ResAllRideDetail(double totalDistance, double averageSpeed, double maxSpeed, double totalViewTime) {
        this.totalDistance = totalDistance;
        this.averageSpeed = averageSpeed;
        this.maxSpeed = maxSpeed;
        this.totalViewTime = totalViewTime;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public double getAverageSpeed() {
        return averageSpeed;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public double getTotalViewTime() {
        return totalViewTime;
    }
}

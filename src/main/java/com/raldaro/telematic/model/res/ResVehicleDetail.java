/*
 * Read-only set of three vehicle readings stored as strings and fixed by the constructor. Parsing
 * the numbers and handling their units are left to callers.
 */
package com.raldaro.telematic.model.res;

/**
 * 车辆实时数据：续航里程、电量、实时平均车速，均为字符串
 */
public class ResVehicleDetail {
    private String range;
    private String electricityQuantity;
    private String realTimeAvgSpeed;

    /**
     * Three Strings in a row, so argument order alone decides which reading lands in which field.
     */
    public ResVehicleDetail(String range, String electricityQuantity, String realTimeAvgSpeed) {
        this.range = range;
        this.electricityQuantity = electricityQuantity;
        this.realTimeAvgSpeed = realTimeAvgSpeed;
    }

    public String getRange() {
        return range;
    }

    public String getElectricityQuantity() {
        return electricityQuantity;
    }

    public String getRealTimeAvgSpeed() {
        return realTimeAvgSpeed;
    }
}

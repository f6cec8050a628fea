/*
 * Read-only fence settings: the constructor fixes all five values and there are only getters, so
 * changing a fence means building a new instance.
 */
package com.raldaro.telematic.model.res;

/**
 * 电子围栏：中心点 "经度,纬度"、半径、多边形边数（0为圆形）、旋转角度和开关状态
 */
public class ResFence {
    /**
     * A single comma-joined string, not two numbers; callers must split and parse it, and nothing
     * here checks its format.
     */
    private String points;
    private double radius;
    private int polygonNumber;
    private double rotationAngle;
    private int status;

    public ResFence(String points, double radius, int polygonNumber, double rotationAngle, int status) {
        this.points = points;
        this.radius = radius;
        this.polygonNumber = polygonNumber;
        this.rotationAngle = rotationAngle;
        this.status = status;
    }

    public String getPoints() {
        return points;
    }

    public double getRadius() {
        return radius;
    }

    public int getPolygonNumber() {
        return polygonNumber;
    }

    public double getRotationAngle() {
        return rotationAngle;
    }

    public int getStatus() {
        return status;
    }
}

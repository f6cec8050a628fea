/*
 * Plain request object for a fence. It has nine private fields, a full constructor that takes them
 * in declaration order, and a no-argument constructor for filling the fields through setters.
 */
package com.raldaro.telematic.model.req;

/**
 * 电子围栏请求对象
 * */
public class ReqFence {

    //车架号
    private String vin;

    //账号id
    private int accountId;

    //围栏类型 0-圆形 1-多边形
    private int type;

    //圆心经纬度
    private String points;

    //半径，米
    private double radius;

    //多边形边个数
    private int polygonNumber;

    //多边形顶点高低经纬度
    private String polygonPoints;

    //围栏状态，0关闭，1开启
    private int status;

    //多边形旋转角度
    private double rotationAngle;

    //带参数的构造函数
    public ReqFence(String vin, int accountId, int type, String points, double radius, int polygonNumber, String polygonPoints, int status, double rotationAngle) {
        // Arguments are stored unchecked: type, status and polygonNumber are not validated against
        // their documented values.
        this.vin = vin;
        this.accountId = accountId;
        this.type = type;
        this.points = points;
        this.radius = radius;
        this.polygonNumber = polygonNumber;
        this.polygonPoints = polygonPoints;
        this.status = status;
        this.rotationAngle = rotationAngle;
    }

    //构造函数
    public ReqFence(){}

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public double getRadius() {
        return radius;
    }

    /**
     * Float overload of setRadius. The value widens to double, so 12.3f is stored as about
     * 12.300000190734863, not exactly 12.3.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    public int getPolygonNumber() {
        return polygonNumber;
    }

    public void setPolygonNumber(int polygonNumber) {
        this.polygonNumber = polygonNumber;
    }

    public String getPolygonPoints() {
        return polygonPoints;
    }

    public void setPolygonPoints(String polygonPoints) {
        this.polygonPoints = polygonPoints;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Given an int argument, Java picks the float overload because it is more specific. For
     * example, setRadius(100) stores 100.0 through it, but 16777217 would become 16777216.0 there.
     */
    public void setRadius(double radius) {
        this.radius = radius;
    }

    public double getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(double rotationAngle) {
        this.rotationAngle = rotationAngle;
    }
}

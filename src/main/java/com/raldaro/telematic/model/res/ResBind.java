/*
 * Holds one bound vehicle's details. Apart from the int keyId, every value is kept as a String
 * exactly as given, including dates, flags and packed bit fields. The only constructor takes all
 * eighteen values in declaration order. Each field has a plain getter and setter with no
 * conversion or checks.
 */
package com.raldaro.telematic.model.res;

/**
 * 已绑定车辆信息返回对象
 * */
public class ResBind {

    /**
     * Integer key, and the only field in this class that is not a String.
     */
    private int keyId;

    //日期(4025时间)：世纪+年+月+日
    private String curDate;

    //时间（秒 ）
    private String curTime;

    //车架号
    private String vin;
    
    //车牌号
    private String licenseNum;

    //发动机号
    private String engineNumber;

    //生产日期
    private String productionDate;

    //物料编码与版本标识
    private String materialsId;

    //T-BOX ID
    private String timId;

    //车辆在线状态(0-未连接;1-已连接)
    private String onlineState;

    //T-BOX所连接的远程平台服务地址
    private String registerServer;

    //车辆品牌
    private String carName;

    //车辆上线时间：世纪+年+月+日
    private String onlineTime;

    //车辆归属类型(0-分时租赁;1-私家车)
    private String vehicleOwnType;

    //厂商编号
    private String factoryId;

    //电池容量
    private String battery;

    //车辆属性：LLLL LLLL BBBB BBBB(L:车牌颜色 0-蓝色 1-黄色 2-黑色 3-白色 4-绿色 5-青色 9-其它 后续定义;B:车辆类型 0-大数据 1-乘用车 2-货车 9-其它 后续定义)
    private String vehicleProperty;

    //车辆结构[AAAA AAAA AAAA AAAA:产品类别(0-JL6472PHEV,1-JL7000PHEV) AAAA:未定义) BBBB BBBB:车身结构 0-两厢 1-三厢]
    private String tconfigure;

    /**
     * No no-argument constructor is declared, so code creating a ResBind must supply all eighteen
     * values. With seventeen String parameters in a row, a swapped pair of arguments compiles
     * unnoticed.
     */
    public ResBind(int keyId, String curDate, String curTime, String vin, String licenseNum, String engineNumber, String productionDate, String materialsId, String timId, String onlineState, String registerServer, String carName, String onlineTime, String vehicleOwnType, String factoryId, String battery, String vehicleProperty, String tconfigure) {
        this.keyId = keyId;
        this.curDate = curDate;
        this.curTime = curTime;
        this.vin = vin;
        this.licenseNum = licenseNum;
        this.engineNumber = engineNumber;
        this.productionDate = productionDate;
        this.materialsId = materialsId;
        this.timId = timId;
        this.onlineState = onlineState;
        this.registerServer = registerServer;
        this.carName = carName;
        this.onlineTime = onlineTime;
        this.vehicleOwnType = vehicleOwnType;
        this.factoryId = factoryId;
        this.battery = battery;
        this.vehicleProperty = vehicleProperty;
        this.tconfigure = tconfigure;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    /**
     * The date and the time of day are stored apart, in curDate and curTime.
     */
    public String getCurDate() {
        return curDate;
    }

    public void setCurDate(String curDate) {
        this.curDate = curDate;
    }

    public String getCurTime() {
        return curTime;
    }

    public void setCurTime(String curTime) {
        this.curTime = curTime;
    }

    /**
     * vin also appears in ResAlarm, ResBindVehicleInfo and ReqFence, so records of those types can
     * be matched on it.
     */
    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getLicenseNum() {
        return licenseNum;
    }

    public void setLicenseNum(String licenseNum) {
        this.licenseNum = licenseNum;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public String getProductionDate() {
        return productionDate;
    }

    public void setProductionDate(String productionDate) {
        this.productionDate = productionDate;
    }

    public String getMaterialsId() {
        return materialsId;
    }

    public void setMaterialsId(String materialsId) {
        this.materialsId = materialsId;
    }

    /**
     * timId is also carried by ResBindVehicleInfo.
     */
    public String getTimId() {
        return timId;
    }

    public void setTimId(String timId) {
        this.timId = timId;
    }

    /**
     * onlineState is text, so a check for the connected state needs a string comparison such as
     * "1".equals(onlineState).
     */
    public String getOnlineState() {
        return onlineState;
    }

    public void setOnlineState(String onlineState) {
        this.onlineState = onlineState;
    }

    public String getRegisterServer() {
        return registerServer;
    }

    public void setRegisterServer(String registerServer) {
        this.registerServer = registerServer;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    /**
     * onlineTime has the same century, year, month and day layout as curDate, but no matching
     * time-of-day field.
     */
    public String getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    /**
     * vehicleOwnType is also a numeric code held as text.
     */
    public String getVehicleOwnType() {
        return vehicleOwnType;
    }

    public void setVehicleOwnType(String vehicleOwnType) {
        this.vehicleOwnType = vehicleOwnType;
    }

    public String getFactoryId() {
        return factoryId;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    /**
     * battery is text with no unit or parsing applied here.
     */
    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    /**
     * Returned unsplit: after parsing the text as a number, the caller must separate the two parts
     * described on the field.
     */
    public String getVehicleProperty() {
        return vehicleProperty;
    }

    public void setVehicleProperty(String vehicleProperty) {
        this.vehicleProperty = vehicleProperty;
    }

    /**
     * tconfigure is likewise returned as one unsplit value.
     */
    public String getTconfigure() {
        return tconfigure;
    }

    public void setTconfigure(String tconfigure) {
        this.tconfigure = tconfigure;
    }
}

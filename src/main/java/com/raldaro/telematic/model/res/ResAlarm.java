/*
 * Serializable alarm record holding identifiers, the vehicle VIN, a raw encoded alarm date,
 * position-state bits, hemisphere flags, coordinates as strings, and two address fields. The
 * eleven-argument constructor fills everything except addressDetail, which only its setter
 * assigns.
 */
package com.raldaro.telematic.model.res;

import java.io.Serializable;

public class ResAlarm implements Serializable {

    private int keyId;
    private long pid;
    //车架号
    private String vin;
    //报警日期: 4025日期(小端序)+时间(秒)+时区
    private String warnDate;
    //定位状态: TTTT TTTT FFFF FFFF(定位状态位[F]为1时有效,T为0时定位状态有效)
    private String positionState;
    //纬度符号: 0-北纬; 1-南纬
    private String latflag;
    //经度符号: 0-东经; 1-西经
    private String lonflag;
    //纬度值
    private String latitude;
    //经度值
    private String longitude;
    //报警编号
    private String type;
    //格式化地址
    private String formattedAddress;
    //详细地址
    private String addressDetail;

    /**
     * addressDetail stays null after either constructor until setAddressDetail is called.
     */
    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    /**
     * Leaves every field at its default value: null strings and zero ids.
     */
    public ResAlarm() {
    }

    /**
     * Parameters follow field order without addressDetail. Swapping adjacent String arguments,
     * such as latitude and longitude, still compiles because they share a type.
     */
    public ResAlarm(int keyId, long pid, String vin, String warnDate, String positionState, String latflag, String lonflag, String latitude, String longitude, String type, String formattedAddress) {
        this.keyId = keyId;
        this.pid = pid;
        this.vin = vin;
        this.warnDate = warnDate;
        this.positionState = positionState;
        this.latflag = latflag;
        this.lonflag = lonflag;
        this.latitude = latitude;
        this.longitude = longitude;
        this.type = type;
        this.formattedAddress = formattedAddress;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Returned raw; decoding the packed date described on the field is left to the caller.
     */
    public String getWarnDate() {
        return warnDate;
    }

    public void setWarnDate(String warnDate) {
        this.warnDate = warnDate;
    }

    /**
     * Held as a string rather than an int, so testing its bits first needs parsing.
     */
    public String getPositionState() {
        return positionState;
    }

    public void setPositionState(String positionState) {
        this.positionState = positionState;
    }

    public String getLatflag() {
        return latflag;
    }

    public void setLatflag(String latflag) {
        this.latflag = latflag;
    }

    public String getLonflag() {
        return lonflag;
    }

    public void setLonflag(String lonflag) {
        this.lonflag = lonflag;
    }

    /**
     * Returned as stored text with no parsing; the hemisphere is kept separately in latflag.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Likewise the longitude text, with its hemisphere in lonflag.
     */
    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }
}

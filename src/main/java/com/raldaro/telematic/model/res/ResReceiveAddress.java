/*
 * Read-only delivery address: contact name, phone, region, detailed address and remarks, all
 * strings fixed by the constructor.
 */
package com.raldaro.telematic.model.res;

/**
 * 订单收货地址 (goodsExchange/viewAddress).
 */
public class ResReceiveAddress {
    private String name;
    private String phone;
    /**
     * Region and address are kept separate; a full one-line address has to be joined by the
     * caller.
     */
    private String region;
    private String address;
    private String remarks;

    /**
     * Five Strings in a row; only their order binds each value to its field.
     */
    public ResReceiveAddress(String name, String phone, String region, String address, String remarks) {
        this.name = name;
        this.phone = phone;
        this.region = region;
        this.address = address;
        this.remarks = remarks;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegion() {
        return region;
    }

    public String getAddress() {
        return address;
    }

    public String getRemarks() {
        return remarks;
    }
}

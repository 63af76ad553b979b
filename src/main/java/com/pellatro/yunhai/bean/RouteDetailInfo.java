/*
 * Holds one shipping route's details as plain mutable fields: port names in two languages, a route
 * name and id, a fee string, three per-container integer values and a currency string. Each getter
 * returns exactly what its setter last stored, with no checks or conversion, so int fields read 0
 * and String fields read null until set.
 */
package com.pellatro.yunhai.bean;

public class RouteDetailInfo {
    //航线ID
    private int ROM_ID;
    //起运港（英）
    private String ROM_Port;
    //起运港（中）
    private String ROM_Port_CH;
    //航线名称
    private String ROM_Shipping;
    //航线ID
    private int ROM_ShippingID;
    //运费
    private String ROM_Fee;
    //20'GP
    private int ROM_20GP;
    //40'GP
    private int ROM_40GP;
    //40'HQ
    private int ROM_40HQ;
    /**
     * ROM_Order is text and ROM_IsOrder is an int, and they are stored separately, so setting one
     * never updates the other.
     */
    private String ROM_Order;
    private int ROM_IsOrder;
    //运费单位
    private String ROM_Currency;

    /**
     * Returns 0 when never set, which cannot be told apart from a stored id of 0.
     */
    public int getROM_ID() {
        return ROM_ID;
    }

    public void setROM_ID(int ROM_ID) {
        this.ROM_ID = ROM_ID;
    }

    public String getROM_Port() {
        return ROM_Port;
    }

    public void setROM_Port(String ROM_Port) {
        this.ROM_Port = ROM_Port;
    }

    public String getROM_Port_CH() {
        return ROM_Port_CH;
    }

    public void setROM_Port_CH(String ROM_Port_CH) {
        this.ROM_Port_CH = ROM_Port_CH;
    }

    public String getROM_Shipping() {
        return ROM_Shipping;
    }

    public void setROM_Shipping(String ROM_Shipping) {
        this.ROM_Shipping = ROM_Shipping;
    }

    public int getROM_ShippingID() {
        return ROM_ShippingID;
    }

    public void setROM_ShippingID(int ROM_ShippingID) {
        this.ROM_ShippingID = ROM_ShippingID;
    }

    /**
     * The fee stays a String, unlike the int container values, so any arithmetic needs parsing by
     * the caller; the currency lives in its own field.
     */
    public String getROM_Fee() {
        return ROM_Fee;
    }

    public void setROM_Fee(String ROM_Fee) {
        this.ROM_Fee = ROM_Fee;
    }

    public int getROM_20GP() {
        return ROM_20GP;
    }

    public void setROM_20GP(int ROM_20GP) {
        this.ROM_20GP = ROM_20GP;
    }

    public int getROM_40GP() {
        return ROM_40GP;
    }

    public void setROM_40GP(int ROM_40GP) {
        this.ROM_40GP = ROM_40GP;
    }

    public int getROM_40HQ() {
        return ROM_40HQ;
    }

    public void setROM_40HQ(int ROM_40HQ) {
        this.ROM_40HQ = ROM_40HQ;
    }

    public String getROM_Order() {
        return ROM_Order;
    }

    public void setROM_Order(String ROM_Order) {
        this.ROM_Order = ROM_Order;
    }

    public int getROM_IsOrder() {
        return ROM_IsOrder;
    }

    public void setROM_IsOrder(int ROM_IsOrder) {
        this.ROM_IsOrder = ROM_IsOrder;
    }

    public String getROM_Currency() {
        return ROM_Currency;
    }

    public void setROM_Currency(String ROM_Currency) {
        this.ROM_Currency = ROM_Currency;
    }
}

/*
 * Mutable holder for one call log entry, filled through setters and read through getters.
 */
package com.example.baselib.utils.phone.data;

/**
 * 通话记录：calltype 1 来电，2 去电，3 未接
 */
public class MCallInfo {
    private int calltype;
    /**
     * The number is kept as text, so leading zeros and a leading + survive.
     */
    private String phoneNum;
    private String name;
    /**
     * Kept as text in whatever format the caller supplies.
     */
    private String date;

    public int getCalltype() {
        return calltype;
    }

    public void setCalltype(int calltype) {
        this.calltype = calltype;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}

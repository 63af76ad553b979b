/*
 * Mutable holder for one text message; every field is a String and nothing is checked or
 * converted.
 */
package com.example.baselib.utils.phone.data;

/**
 * 短信：联系人、时间、号码、内容、类型
 */
public class MSmsInfo {
    private String name;
    /**
     * The date stays text, so sorting by it compares characters, not times, unless the text is
     * written so that both orders agree.
     */
    private String date;
    private String phoneNumber;
    private String smsbody;
    /**
     * The type is text too, and this class fixes no set of values for it.
     */
    private String type;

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

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getSmsbody() {
        return smsbody;
    }

    public void setSmsbody(String smsbody) {
        this.smsbody = smsbody;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

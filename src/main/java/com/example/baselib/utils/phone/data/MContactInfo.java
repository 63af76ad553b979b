/*
 * Mutable holder for one contact, filled through setters; nothing is validated.
 */
package com.example.baselib.utils.phone.data;

import android.graphics.Bitmap;

/**
 * 联系人：号码、姓名、头像
 */
public class MContactInfo {
    private String phoneNum;
    private String contactName;
    /**
     * Holds the Bitmap itself, so each instance keeps the photo's pixels in memory for as long as
     * the instance lives.
     */
    private Bitmap contactPhoto;

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public Bitmap getContactPhoto() {
        return contactPhoto;
    }

    public void setContactPhoto(Bitmap contactPhoto) {
        this.contactPhoto = contactPhoto;
    }
}

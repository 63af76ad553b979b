/*
 * Banner entry bean with int ids, order and type, string image, link and name, and an untyped PID;
 * every accessor reads or writes its field directly.
 */
package com.pellatro.yunhai.bean;

public class BannerInfo {

    private int SAS_ID;
    private int SA_ID;
    private String SAS_Image;
    /**
     * SAS_Order is only stored, so any sorting by it has to happen in the caller.
     */
    private int SAS_Order;
    private int SAS_Type;
    /**
     * Typed as Object, so the value keeps whatever runtime type the producer gave it, null
     * included, and callers must check the type before casting.
     */
    private Object SAS_PID;
    private String SAS_Link;
    private String SAS_Name;

    public int getSAS_ID() {
        return SAS_ID;
    }

    public void setSAS_ID(int SAS_ID) {
        this.SAS_ID = SAS_ID;
    }

    public int getSA_ID() {
        return SA_ID;
    }

    public void setSA_ID(int SA_ID) {
        this.SA_ID = SA_ID;
    }

    public String getSAS_Image() {
        return SAS_Image;
    }

    public void setSAS_Image(String SAS_Image) {
        this.SAS_Image = SAS_Image;
    }

    public int getSAS_Order() {
        return SAS_Order;
    }

    public void setSAS_Order(int SAS_Order) {
        this.SAS_Order = SAS_Order;
    }

    public int getSAS_Type() {
        return SAS_Type;
    }

    public void setSAS_Type(int SAS_Type) {
        this.SAS_Type = SAS_Type;
    }

    public Object getSAS_PID() {
        return SAS_PID;
    }

    public void setSAS_PID(Object SAS_PID) {
        this.SAS_PID = SAS_PID;
    }

    public String getSAS_Link() {
        return SAS_Link;
    }

    public void setSAS_Link(String SAS_Link) {
        this.SAS_Link = SAS_Link;
    }

    public String getSAS_Name() {
        return SAS_Name;
    }

    public void setSAS_Name(String SAS_Name) {
        this.SAS_Name = SAS_Name;
    }
}

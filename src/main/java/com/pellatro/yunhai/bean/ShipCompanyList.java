/*
 * Describes one shipping company entry with an integer id, a code, a Chinese name and an image
 * string. Despite the class name, it holds a single entry rather than a list, and it only stores
 * and returns these values.
 */
package com.pellatro.yunhai.bean;

public class ShipCompanyList {
    //ID
    private int SC_ID;
    //Code
    private String SC_Code;
    //中文名称
    private String SC_Name_CN;
    //图片
    private String SC_Image;

    public int getSC_ID() {
        return SC_ID;
    }

    public void setSC_ID(int SC_ID) {
        this.SC_ID = SC_ID;
    }

    public String getSC_Code() {
        return SC_Code;
    }

    public void setSC_Code(String SC_Code) {
        this.SC_Code = SC_Code;
    }

    public String getSC_Name_CN() {
        return SC_Name_CN;
    }

    public void setSC_Name_CN(String SC_Name_CN) {
        this.SC_Name_CN = SC_Name_CN;
    }

    public String getSC_Image() {
        return SC_Image;
    }

    public void setSC_Image(String SC_Image) {
        this.SC_Image = SC_Image;
    }
}

/*
 * Holds one business card's data: integer ids and a collection flag, plus text fields for
 * personal, contact and company details, a creation time and two image values. Every accessor is a
 * direct read or write of its field, with no validation or formatting, and fields hold 0 or null
 * until set.
 */
package com.pellatro.yunhai.bean;

public class UserCardInfo {
    /**
     * UC_IsCollection is an int rather than a boolean, so any value can be stored; it reads 0
     * until set.
     */
    private int UC_IsCollection;
    //ID
    private int UC_ID;
    //关联ID
    private int U_ID;
    //姓名
    private String UC_Name;
    //名片背景图
    private String UC_BackgroundImage;
    //公司
    private String UC_Company;
    //职位
    private String UC_Position;
    //业务优势
    private String UC_Advantage;
    //个人简介
    private String UC_Note;
    //电话
    private String UC_Tel;
    //QQ
    private String UC_QQ;
    //微信
    private String UC_Wx;
    //EMail
    private String UC_Email;
    //公司名录
    private String UC_Company_Address;
    //创建时间
    private String UC_Date;
    //名片头像
    private String UC_Image;

    public int getUC_IsCollection() {
        return UC_IsCollection;
    }

    public void setUC_IsCollection(int UC_IsCollection) {
        this.UC_IsCollection = UC_IsCollection;
    }

    /**
     * UC_ID identifies the card, while U_ID is a separate linked id; the two are set independently
     * and neither is derived from the other.
     */
    public int getUC_ID() {
        return UC_ID;
    }

    public void setUC_ID(int UC_ID) {
        this.UC_ID = UC_ID;
    }

    public int getU_ID() {
        return U_ID;
    }

    public void setU_ID(int U_ID) {
        this.U_ID = U_ID;
    }

    public String getUC_Name() {
        return UC_Name;
    }

    public void setUC_Name(String UC_Name) {
        this.UC_Name = UC_Name;
    }

    public String getUC_BackgroundImage() {
        return UC_BackgroundImage;
    }

    public void setUC_BackgroundImage(String UC_BackgroundImage) {
        this.UC_BackgroundImage = UC_BackgroundImage;
    }

    public String getUC_Company() {
        return UC_Company;
    }

    public void setUC_Company(String UC_Company) {
        this.UC_Company = UC_Company;
    }

    public String getUC_Position() {
        return UC_Position;
    }

    public void setUC_Position(String UC_Position) {
        this.UC_Position = UC_Position;
    }

    public String getUC_Advantage() {
        return UC_Advantage;
    }

    public void setUC_Advantage(String UC_Advantage) {
        this.UC_Advantage = UC_Advantage;
    }

    public String getUC_Note() {
        return UC_Note;
    }

    public void setUC_Note(String UC_Note) {
        this.UC_Note = UC_Note;
    }

    public String getUC_Tel() {
        return UC_Tel;
    }

    /**
     * Contact strings such as phone, QQ, WeChat and email are stored exactly as passed, with no
     * format check or trimming.
     */
    public void setUC_Tel(String UC_Tel) {
        this.UC_Tel = UC_Tel;
    }

    public String getUC_QQ() {
        return UC_QQ;
    }

    public void setUC_QQ(String UC_QQ) {
        this.UC_QQ = UC_QQ;
    }

    public String getUC_Wx() {
        return UC_Wx;
    }

    public void setUC_Wx(String UC_Wx) {
        this.UC_Wx = UC_Wx;
    }

    public String getUC_Email() {
        return UC_Email;
    }

    public void setUC_Email(String UC_Email) {
        this.UC_Email = UC_Email;
    }

    public String getUC_Company_Address() {
        return UC_Company_Address;
    }

    public void setUC_Company_Address(String UC_Company_Address) {
        this.UC_Company_Address = UC_Company_Address;
    }

    /**
     * The creation time is a String, so ordering or date arithmetic requires parsing by the
     * reader.
     */
    public String getUC_Date() {
        return UC_Date;
    }

    public void setUC_Date(String UC_Date) {
        this.UC_Date = UC_Date;
    }

    /**
     * UC_Image and UC_BackgroundImage are separate strings; setting one leaves the other
     * untouched.
     */
    public String getUC_Image() {
        return UC_Image;
    }

    public void setUC_Image(String UC_Image) {
        this.UC_Image = UC_Image;
    }
}

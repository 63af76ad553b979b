/*
 * Flat card bean of fourteen fields, two int ids and twelve strings covering images, name,
 * company, position, notes and contact details, each with a direct getter and setter.
 */
package com.pellatro.yunhai.bean;

public class CommitCardInfo {

    /**
     * UC_ID and U_ID default to 0, so an unset id reads as 0 until a setter runs.
     */
    private int UC_ID;
    /**
     * Both image fields are plain strings, and no format or path check happens here.
     */
    private String UC_BackgroundImage;
    private String UC_Image;
    private int U_ID;
    private String UC_Name;
    private String UC_Company;
    private String UC_Position;
    /**
     * UC_Advantage and UC_Note are free-text strings with no length limit in this bean.
     */
    private String UC_Advantage;
    private String UC_Note;
    /**
     * Contact values such as UC_Tel and UC_QQ are strings, which keeps leading zeros, plus signs
     * and separators that an int would drop or reject.
     */
    private String UC_Tel;
    private String UC_QQ;
    private String UC_Wx;
    /**
     * UC_Email is stored as given, with no format check.
     */
    private String UC_Email;
    /**
     * The address is one free-text string, not split into parts.
     */
    private String UC_Company_Address;

    public int getUC_ID() {
        return UC_ID;
    }

    public void setUC_ID(int UC_ID) {
        this.UC_ID = UC_ID;
    }

    public String getUC_BackgroundImage() {
        return UC_BackgroundImage;
    }

    public void setUC_BackgroundImage(String UC_BackgroundImage) {
        this.UC_BackgroundImage = UC_BackgroundImage;
    }

    public String getUC_Image() {
        return UC_Image;
    }

    public void setUC_Image(String UC_Image) {
        this.UC_Image = UC_Image;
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
}

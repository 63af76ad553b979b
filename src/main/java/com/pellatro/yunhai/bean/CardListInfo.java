/*
 * List-row bean with four int fields and five strings, each exposed through a direct getter and
 * setter pair.
 */
package com.pellatro.yunhai.bean;

public class CardListInfo {

    /**
     * Int fields default to 0, so an unset id or count reads as 0 and cannot be told apart from a
     * real zero.
     */
    private int UC_ID;
    /**
     * UCC_UID and U_ID are separate ints that this bean never compares or links, so set each from
     * its own source.
     */
    private int UCC_UID;
    private String UC_Position;
    private String UC_Company;
    /**
     * Name, company, position and image are strings that stay null when unset, so display code
     * must handle null.
     */
    private String UC_Name;
    private String UC_Image;
    private int UC_Collection;
    private int UC_Consult;
    private int U_ID;

    public int getUC_ID() {
        return UC_ID;
    }

    public void setUC_ID(int UC_ID) {
        this.UC_ID = UC_ID;
    }

    public int getUCC_UID() {
        return UCC_UID;
    }

    public void setUCC_UID(int UCC_UID) {
        this.UCC_UID = UCC_UID;
    }

    public String getUC_Position() {
        return UC_Position;
    }

    public void setUC_Position(String UC_Position) {
        this.UC_Position = UC_Position;
    }

    public String getUC_Company() {
        return UC_Company;
    }

    public void setUC_Company(String UC_Company) {
        this.UC_Company = UC_Company;
    }

    public String getUC_Name() {
        return UC_Name;
    }

    public void setUC_Name(String UC_Name) {
        this.UC_Name = UC_Name;
    }

    public String getUC_Image() {
        return UC_Image;
    }

    public void setUC_Image(String UC_Image) {
        this.UC_Image = UC_Image;
    }

    public int getUC_Collection() {
        return UC_Collection;
    }

    public void setUC_Collection(int UC_Collection) {
        this.UC_Collection = UC_Collection;
    }

    public int getUC_Consult() {
        return UC_Consult;
    }

    public void setUC_Consult(int UC_Consult) {
        this.UC_Consult = UC_Consult;
    }

    public int getU_ID() {
        return U_ID;
    }

    public void setU_ID(int U_ID) {
        this.U_ID = U_ID;
    }
}

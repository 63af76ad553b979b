package com.pellatro.yunhai.bean;

/**
 * Data of postUserCard: the saved card's id, its owner and when it was saved.
 */
public class CardInfoResult {

    /**
     * UC_ID : 1
     * U_ID : 10001
     * UC_Date : 2020-01-01T12:00:00
     */

    private int UC_ID;
    private int U_ID;
    private String UC_Date;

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

    public String getUC_Date() {
        return UC_Date;
    }

    public void setUC_Date(String UC_Date) {
        this.UC_Date = UC_Date;
    }
}

/*
 * Holds ten int fields, two _ID fields followed by eight settings values, and each method only
 * reads or writes one field. Fields start at 0. Nothing here limits them to 0 or 1 or checks them,
 * so the meaning of each number rests with the code that fills and reads it.
 */
package com.pellatro.yunhai.bean;

public class PushSettingInfo {

    private int UPS_ID;
    private int U_ID;
    /**
     * PraiseCollection through ShippingSpace share one plain int shape, so adding another setting
     * takes only a field plus its getter and setter in this class.
     */
    private int PraiseCollection;
    private int NewAccounts;
    private int Comment;
    private int ConnectMe;
    private int SendMessage;
    private int AccountRelease;
    private int RecommendRelease;
    private int ShippingSpace;

    public int getUPS_ID() {
        return UPS_ID;
    }

    public void setUPS_ID(int UPS_ID) {
        this.UPS_ID = UPS_ID;
    }

    public int getU_ID() {
        return U_ID;
    }

    public void setU_ID(int U_ID) {
        this.U_ID = U_ID;
    }

    public int getPraiseCollection() {
        return PraiseCollection;
    }

    public void setPraiseCollection(int PraiseCollection) {
        this.PraiseCollection = PraiseCollection;
    }

    public int getNewAccounts() {
        return NewAccounts;
    }

    public void setNewAccounts(int NewAccounts) {
        this.NewAccounts = NewAccounts;
    }

    public int getComment() {
        return Comment;
    }

    public void setComment(int Comment) {
        this.Comment = Comment;
    }

    public int getConnectMe() {
        return ConnectMe;
    }

    public void setConnectMe(int ConnectMe) {
        this.ConnectMe = ConnectMe;
    }

    public int getSendMessage() {
        return SendMessage;
    }

    public void setSendMessage(int SendMessage) {
        this.SendMessage = SendMessage;
    }

    public int getAccountRelease() {
        return AccountRelease;
    }

    public void setAccountRelease(int AccountRelease) {
        this.AccountRelease = AccountRelease;
    }

    public int getRecommendRelease() {
        return RecommendRelease;
    }

    public void setRecommendRelease(int RecommendRelease) {
        this.RecommendRelease = RecommendRelease;
    }

    public int getShippingSpace() {
        return ShippingSpace;
    }

    public void setShippingSpace(int ShippingSpace) {
        this.ShippingSpace = ShippingSpace;
    }
}

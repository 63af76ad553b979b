/*
 * Flat bean of nine ints and five strings. It covers begin, end and transfer port ids, dates,
 * route, voyage, company, the FM_20GP, FM_40GP and FM_40HQ values, and FreightSub, and each
 * accessor reads or writes its field directly.
 */
package com.pellatro.yunhai.bean;

public class CommitFreightInfo {

    /**
     * Port fields are int ids, not names, so an unset port reads as 0.
     */
    private int FM_BeginPortID;
    private int FM_EndPortID;
    /**
     * FM_BeginDate, FM_Enddate and FM_SallingDate are unparsed strings, so nothing here checks
     * their format or that the end comes after the begin.
     */
    private String FM_BeginDate;
    private String FM_Enddate;
    private String FM_Route;
    /**
     * FM_IsDirect is an int flag, and FM_TransferPortID is set independently of it; the bean does
     * not tie one to the other.
     */
    private int FM_IsDirect;
    private int FM_TransferPortID;
    private int FM_Voyage;
    private int FM_ShippingCompany;
    /**
     * These three values are ints, so only whole numbers fit and any fractional input must be
     * rounded before setting.
     */
    private int FM_20GP;
    private int FM_40GP;
    private int FM_40HQ;
    private String FM_SallingDate;
    /**
     * FreightSub is a single string rather than a list, so any structured content has to be
     * encoded into text by the caller.
     */
    private String FreightSub;

    public int getFM_BeginPortID() {
        return FM_BeginPortID;
    }

    public void setFM_BeginPortID(int FM_BeginPortID) {
        this.FM_BeginPortID = FM_BeginPortID;
    }

    public int getFM_EndPortID() {
        return FM_EndPortID;
    }

    public void setFM_EndPortID(int FM_EndPortID) {
        this.FM_EndPortID = FM_EndPortID;
    }

    public String getFM_SallingDate() {
        return FM_SallingDate;
    }

    public void setFM_SallingDate(String FM_SallingDate) {
        this.FM_SallingDate = FM_SallingDate;
    }

    public int getFM_IsDirect() {
        return FM_IsDirect;
    }

    public void setFM_IsDirect(int FM_IsDirect) {
        this.FM_IsDirect = FM_IsDirect;
    }

    public int getFM_TransferPortID() {
        return FM_TransferPortID;
    }

    public void setFM_TransferPortID(int FM_TransferPortID) {
        this.FM_TransferPortID = FM_TransferPortID;
    }

    public int getFM_Voyage() {
        return FM_Voyage;
    }

    public void setFM_Voyage(int FM_Voyage) {
        this.FM_Voyage = FM_Voyage;
    }

    public int getFM_ShippingCompany() {
        return FM_ShippingCompany;
    }

    public void setFM_ShippingCompany(int FM_ShippingCompany) {
        this.FM_ShippingCompany = FM_ShippingCompany;
    }

    public String getFM_BeginDate() {
        return FM_BeginDate;
    }

    public void setFM_BeginDate(String FM_BeginDate) {
        this.FM_BeginDate = FM_BeginDate;
    }

    public String getFM_Enddate() {
        return FM_Enddate;
    }

    public void setFM_Enddate(String FM_Enddate) {
        this.FM_Enddate = FM_Enddate;
    }

    public String getFM_Route() {
        return FM_Route;
    }

    public void setFM_Route(String FM_Route) {
        this.FM_Route = FM_Route;
    }

    public int getFM_20GP() {
        return FM_20GP;
    }

    public void setFM_20GP(int FM_20GP) {
        this.FM_20GP = FM_20GP;
    }

    public int getFM_40GP() {
        return FM_40GP;
    }

    public void setFM_40GP(int FM_40GP) {
        this.FM_40GP = FM_40GP;
    }

    public int getFM_40HQ() {
        return FM_40HQ;
    }

    public void setFM_40HQ(int FM_40HQ) {
        this.FM_40HQ = FM_40HQ;
    }


    public String getFreightSub() {
        return FreightSub;
    }

    public void setFreightSub(String freightSub) {
        FreightSub = freightSub;
    }
}

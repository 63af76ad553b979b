/*
 * Holds one page of freight records: the total, page index and size, and the rows as a list of the
 * nested DataListBean. Each row is a flat set of private fields with plain accessors, mixing IDs,
 * names, dates and amounts, and no method computes, checks or links any of them. The other list
 * wrappers here have the same page shape, but there is no shared base type, so code cannot treat
 * them alike.
 */
package com.pellatro.yunhai.bean;

import java.util.List;

public class FreightQueryInfo {

    private int TotalCount;
    private int PageIndex;
    private int PageSize;
    /**
     * Null until set; the setter stores the given list reference unchanged, so later changes to
     * that list show through getDataList.
     */
    private List<DataListBean> DataList;

    public int getTotalCount() {
        return TotalCount;
    }

    /**
     * No check against PageSize or the list length; a TotalCount of 45 with a PageSize of 10 may
     * sit beside a DataList of any length.
     */
    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public List<DataListBean> getDataList() {
        return DataList;
    }

    public void setDataList(List<DataListBean> DataList) {
        this.DataList = DataList;
    }

    /**
     * Static nested, so rows can be built and used without a FreightQueryInfo instance.
     */
    public static class DataListBean {

        /**
         * All int fields start at 0 and all String and Object fields at null, so an unset ID
         * cannot be told apart from a real 0.
         */
        private int FM_ID;
        /**
         * The begin port appears three ways: as this int, as the BeginPort text and as the two
         * BeginPortName fields. The setters are independent, so changing one leaves the others as
         * they were.
         */
        private int FM_BeginPortID;
        private String BeginPort;
        private int FM_EndPortID;
        private String EndPort;
        /**
         * Dates in this row are kept as unparsed Strings, so ordering or comparing them needs
         * parsing by the caller, and no format is enforced.
         */
        private String FM_SallingDate;
        /**
         * An int with no link in this class to the transfer fields below; a value here neither
         * clears nor requires FM_TransferPortID or TransferPort.
         */
        private int FM_IsDirect;
        private int FM_TransferPortID;
        private String TransferPort;
        private int FM_Voyage;
        /**
         * FM_ShippingCompany holds an int, while SC_Code, SC_Name_CN and SC_Image are stored
         * separately, so they stay consistent only if the caller sets them together.
         */
        private int FM_ShippingCompany;
        private String SC_Code;
        private String SC_Name_CN;
        private String SC_Image;
        private String FM_BeginDate;
        private String FM_Enddate;
        private String FM_Route;
        /**
         * These three amounts are ints here, whereas CostInfo keeps its similarly named prices as
         * Strings, so moving values between the two needs a conversion.
         */
        private int FM_20GP;
        private int FM_40GP;
        private int FM_40HQ;
        /**
         * U_ID, U_Name and U_Image have the same names and types as fields in the MyAttentionInfo
         * and MyFansInfo rows, but the classes share no type.
         */
        private int U_ID;
        private String U_Name;
        private String U_Image;
        private String FM_Date;
        /**
         * FM_State is text while FM_Del is an int, so the two are read and compared differently.
         */
        private String FM_State;
        private int FM_Del;
        private String BeginPortName_CN;
        private String BeginPortName_EN;
        private String EndPortName_CN;
        private String EndPortName_EN;
        /**
         * Unlike the String begin and end port names, the two transfer port names are Object, so a
         * caller must check the runtime type, and handle null, before using them as text.
         */
        private Object TransferPortName_CN;
        private Object TransferPortName_EN;
        /**
         * Issc and Issx are plain ints with no range check; any int the setter gets is stored.
         */
        private int Issc;
        private int Issx;

        public int getFM_ID() {
            return FM_ID;
        }

        public void setFM_ID(int FM_ID) {
            this.FM_ID = FM_ID;
        }

        public int getFM_BeginPortID() {
            return FM_BeginPortID;
        }

        public void setFM_BeginPortID(int FM_BeginPortID) {
            this.FM_BeginPortID = FM_BeginPortID;
        }

        public String getBeginPort() {
            return BeginPort;
        }

        public void setBeginPort(String BeginPort) {
            this.BeginPort = BeginPort;
        }

        public int getFM_EndPortID() {
            return FM_EndPortID;
        }

        public void setFM_EndPortID(int FM_EndPortID) {
            this.FM_EndPortID = FM_EndPortID;
        }

        public String getEndPort() {
            return EndPort;
        }

        public void setEndPort(String EndPort) {
            this.EndPort = EndPort;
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

        public String getTransferPort() {
            return TransferPort;
        }

        public void setTransferPort(String TransferPort) {
            this.TransferPort = TransferPort;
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

        public int getU_ID() {
            return U_ID;
        }

        public void setU_ID(int U_ID) {
            this.U_ID = U_ID;
        }

        public String getU_Name() {
            return U_Name;
        }

        public void setU_Name(String U_Name) {
            this.U_Name = U_Name;
        }

        public String getU_Image() {
            return U_Image;
        }

        public void setU_Image(String U_Image) {
            this.U_Image = U_Image;
        }

        public String getFM_Date() {
            return FM_Date;
        }

        public void setFM_Date(String FM_Date) {
            this.FM_Date = FM_Date;
        }

        public String getFM_State() {
            return FM_State;
        }

        public void setFM_State(String FM_State) {
            this.FM_State = FM_State;
        }

        public int getFM_Del() {
            return FM_Del;
        }

        public void setFM_Del(int FM_Del) {
            this.FM_Del = FM_Del;
        }

        public String getBeginPortName_CN() {
            return BeginPortName_CN;
        }

        public void setBeginPortName_CN(String BeginPortName_CN) {
            this.BeginPortName_CN = BeginPortName_CN;
        }

        public String getBeginPortName_EN() {
            return BeginPortName_EN;
        }

        public void setBeginPortName_EN(String BeginPortName_EN) {
            this.BeginPortName_EN = BeginPortName_EN;
        }

        public String getEndPortName_CN() {
            return EndPortName_CN;
        }

        public void setEndPortName_CN(String EndPortName_CN) {
            this.EndPortName_CN = EndPortName_CN;
        }

        public String getEndPortName_EN() {
            return EndPortName_EN;
        }

        public void setEndPortName_EN(String EndPortName_EN) {
            this.EndPortName_EN = EndPortName_EN;
        }

        public Object getTransferPortName_CN() {
            return TransferPortName_CN;
        }

        public void setTransferPortName_CN(Object TransferPortName_CN) {
            this.TransferPortName_CN = TransferPortName_CN;
        }

        public Object getTransferPortName_EN() {
            return TransferPortName_EN;
        }

        public void setTransferPortName_EN(Object TransferPortName_EN) {
            this.TransferPortName_EN = TransferPortName_EN;
        }

        public int getIssc() {
            return Issc;
        }

        public void setIssc(int Issc) {
            this.Issc = Issc;
        }

        public int getIssx() {
            return Issx;
        }

        public void setIssx(int Issx) {
            this.Issx = Issx;
        }
    }
}

/*
 * Holds one page of a list: TotalCount, PageIndex and PageSize as ints, plus DataListBean items
 * whose fields carry Port_ prefixed ids, codes, names and flags. Every method only reads or writes
 * one field, with no checks or paging arithmetic. Any relation between the counts and the list
 * size is therefore left to whoever fills the object.
 */
package com.pellatro.yunhai.bean;

import java.util.List;

public class PortListInfo {

    private int TotalCount;
    private int PageIndex;
    private int PageSize;
    /**
     * DataList is null until set, and getDataList returns the stored list itself rather than a
     * copy, so callers that add or remove items change this object's list. Check for null before
     * iterating.
     */
    private List<DataListBean> DataList;

    public int getTotalCount() {
        return TotalCount;
    }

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
     * Static nested, so it can be created without a PortListInfo instance. It is a separate type
     * from ReleaseInfo.DataListBean despite the same simple name, so imports must name the
     * intended outer class.
     */
    public static class DataListBean {

        private int Port_ID;
        private String Port_Code;
        private String Port_Name_CN;
        private String Port_Name_EN;
        private String Port_Name;
        private String Port_Country;
        /**
         * Port_Route is declared Object, so any value type can be stored; callers must check its
         * runtime type before casting.
         */
        private Object Port_Route;
        private String Port_Type;
        private String Port_Date;
        /**
         * Port_IsBegin and Port_IsEnd are ints rather than booleans and start at 0; this class
         * gives their values no meaning.
         */
        private int Port_IsBegin;
        private int Port_IsEnd;

        public int getPort_ID() {
            return Port_ID;
        }

        public void setPort_ID(int Port_ID) {
            this.Port_ID = Port_ID;
        }

        public String getPort_Code() {
            return Port_Code;
        }

        public void setPort_Code(String Port_Code) {
            this.Port_Code = Port_Code;
        }

        public String getPort_Name_CN() {
            return Port_Name_CN;
        }

        public void setPort_Name_CN(String Port_Name_CN) {
            this.Port_Name_CN = Port_Name_CN;
        }

        public String getPort_Name_EN() {
            return Port_Name_EN;
        }

        public void setPort_Name_EN(String Port_Name_EN) {
            this.Port_Name_EN = Port_Name_EN;
        }

        public String getPort_Name() {
            return Port_Name;
        }

        public void setPort_Name(String Port_Name) {
            this.Port_Name = Port_Name;
        }

        public String getPort_Country() {
            return Port_Country;
        }

        public void setPort_Country(String Port_Country) {
            this.Port_Country = Port_Country;
        }

        public Object getPort_Route() {
            return Port_Route;
        }

        public void setPort_Route(Object Port_Route) {
            this.Port_Route = Port_Route;
        }

        public String getPort_Type() {
            return Port_Type;
        }

        public void setPort_Type(String Port_Type) {
            this.Port_Type = Port_Type;
        }

        public String getPort_Date() {
            return Port_Date;
        }

        public void setPort_Date(String Port_Date) {
            this.Port_Date = Port_Date;
        }

        public int getPort_IsBegin() {
            return Port_IsBegin;
        }

        public void setPort_IsBegin(int Port_IsBegin) {
            this.Port_IsBegin = Port_IsBegin;
        }

        public int getPort_IsEnd() {
            return Port_IsEnd;
        }

        public void setPort_IsEnd(int Port_IsEnd) {
            this.Port_IsEnd = Port_IsEnd;
        }
    }
}

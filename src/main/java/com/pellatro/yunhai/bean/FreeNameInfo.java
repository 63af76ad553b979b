/*
 * Holds one page of a list: the total, page index and size, plus the entries as a list of the
 * nested DataListBean type. The page fields and the list are set independently, and nothing checks
 * that the list length matches PageSize or TotalCount.
 */
package com.pellatro.yunhai.bean;

import java.util.List;

public class FreeNameInfo {

    private int TotalCount;
    private int PageIndex;
    private int PageSize;
    /**
     * Null until setDataList is called; the setter keeps the caller's list reference and the
     * getter returns that same list, so changes made through either are seen by both.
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
     * Static nested, so entries can be created without an enclosing FreeNameInfo.
     */
    public static class DataListBean {

        private int SFN_ID;
        private String SFN_Name;
        /**
         * Both names are kept side by side, and neither getter falls back to the other when one is
         * null.
         */
        private String SFN_Name_EN;
        private int SFN_Order;
        private int SFN_Del;

        public int getSFN_ID() {
            return SFN_ID;
        }

        public void setSFN_ID(int SFN_ID) {
            this.SFN_ID = SFN_ID;
        }

        public String getSFN_Name() {
            return SFN_Name;
        }

        public void setSFN_Name(String SFN_Name) {
            this.SFN_Name = SFN_Name;
        }

        public String getSFN_Name_EN() {
            return SFN_Name_EN;
        }

        public void setSFN_Name_EN(String SFN_Name_EN) {
            this.SFN_Name_EN = SFN_Name_EN;
        }

        public int getSFN_Order() {
            return SFN_Order;
        }

        public void setSFN_Order(int SFN_Order) {
            this.SFN_Order = SFN_Order;
        }

        public int getSFN_Del() {
            return SFN_Del;
        }

        public void setSFN_Del(int SFN_Del) {
            this.SFN_Del = SFN_Del;
        }
    }
}

/*
 * Holds one page of rows: the total, page index and size, plus the rows as a list of the nested
 * DataListBean. Each row has nine private fields behind plain accessors, and no method computes a
 * value or checks one field against another.
 */
package com.pellatro.yunhai.bean;

import java.util.List;

public class MyAttentionInfo {

    private int TotalCount;
    private int PageIndex;
    private int PageSize;
    /**
     * Null until set; the setter stores the caller's list reference, so later changes to that list
     * show through getDataList.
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

    public static class DataListBean {

        private int UA_ID;
        /**
         * UA_UID and UA_A_UID are two separate ints; nothing stops both from holding the same
         * value.
         */
        private int UA_UID;
        private int UA_A_UID;
        /**
         * Kept as an unparsed String, so any sorting by date needs parsing by the caller.
         */
        private String UA_Date;
        /**
         * An int with no range check, starting at 0 when unset.
         */
        private int UA_State;
        private String U_Name;
        private String U_Image;
        /**
         * Counts are stored as given; no method adds to or subtracts from them, and negative
         * values are not rejected.
         */
        private int U_Tweets;
        private int U_Fans;

        public int getUA_ID() {
            return UA_ID;
        }

        public void setUA_ID(int UA_ID) {
            this.UA_ID = UA_ID;
        }

        public int getUA_UID() {
            return UA_UID;
        }

        public void setUA_UID(int UA_UID) {
            this.UA_UID = UA_UID;
        }

        public int getUA_A_UID() {
            return UA_A_UID;
        }

        public void setUA_A_UID(int UA_A_UID) {
            this.UA_A_UID = UA_A_UID;
        }

        public String getUA_Date() {
            return UA_Date;
        }

        public void setUA_Date(String UA_Date) {
            this.UA_Date = UA_Date;
        }

        public int getUA_State() {
            return UA_State;
        }

        public void setUA_State(int UA_State) {
            this.UA_State = UA_State;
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

        public int getU_Tweets() {
            return U_Tweets;
        }

        public void setU_Tweets(int U_Tweets) {
            this.U_Tweets = U_Tweets;
        }

        public int getU_Fans() {
            return U_Fans;
        }

        public void setU_Fans(int U_Fans) {
            this.U_Fans = U_Fans;
        }
    }
}

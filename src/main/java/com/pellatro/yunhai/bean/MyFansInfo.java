/*
 * Holds one page of rows: the total, page index and size, plus the rows as a list of the nested
 * DataListBean. The row shares most field names with the MyAttentionInfo row but has Fans_UID and
 * Attention_UID in place of UA_UID and UA_A_UID. The two row classes have no common type, so one
 * cannot stand in for the other.
 */
package com.pellatro.yunhai.bean;

import java.util.List;

public class MyFansInfo {

    private int TotalCount;
    private int PageIndex;
    private int PageSize;
    /**
     * Null until set; the setter keeps the reference it is given rather than copying it.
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
         * Unparsed String; no date format is enforced.
         */
        private String UA_Date;
        private int UA_State;
        private String U_Name;
        /**
         * Fields are declared in a different order than in the MyAttentionInfo row; only the names
         * match, not their positions.
         */
        private int U_Fans;
        private String U_Image;
        private int U_Tweets;
        /**
         * Fans_UID and Attention_UID are independent ints; nothing prevents them from being equal,
         * and both read 0 until set.
         */
        private int Fans_UID;
        private int Attention_UID;

        public int getUA_ID() {
            return UA_ID;
        }

        public void setUA_ID(int UA_ID) {
            this.UA_ID = UA_ID;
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

        public int getU_Fans() {
            return U_Fans;
        }

        public void setU_Fans(int U_Fans) {
            this.U_Fans = U_Fans;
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

        public int getFans_UID() {
            return Fans_UID;
        }

        public void setFans_UID(int Fans_UID) {
            this.Fans_UID = Fans_UID;
        }

        public int getAttention_UID() {
            return Attention_UID;
        }

        public void setAttention_UID(int Attention_UID) {
            this.Attention_UID = Attention_UID;
        }
    }
}

/*
 * Models one page of a paged result: a total count, a page index, a page size and the entries for
 * that page, each entry a DataListBean carrying group fields alongside a few user fields. The
 * outer object only stores values and does no paging arithmetic, so TotalCount, PageIndex and
 * PageSize are never checked against each other or against the list's size. Fields hold 0 or null
 * until their setters run.
 */
package com.pellatro.yunhai.bean;

import java.util.List;

public class SheQunListInfo {

    /**
     * TotalCount : 1
     * PageIndex : 1
     * PageSize : 10
     * DataList : list of DataListBean
     */

    private int TotalCount;
    private int PageIndex;
    private int PageSize;
    /**
     * Holds whatever list reference the setter was given, without copying it. Changes made through
     * getDataList() are therefore seen by anyone else holding the same list, and the field is null
     * until set.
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
     * Static nested, so entries can be created without an outer SheQunListInfo instance, for
     * example when a list of entries is built on its own.
     */
    public static class DataListBean {
        /**
         * UG_ID : 8
         * U_ID : 211
         * U_Name
         * U_Image
         * U_Accounts
         * UG_Name
         * UG_Introduce
         * UG_Image
         * UG_UserCount : 1
         * UG_Date
         * UG_Accounts
         * UG_Type : 4
         * UG_MaxMemberCount : 50
         * UG_ApplyJoinOption :
         */

        private int UG_ID;
        /**
         * The U_-prefixed and UG_-prefixed fields are independent values; nothing in this class
         * keeps them consistent with each other.
         */
        private int U_ID;
        private String U_Name;
        private String U_Image;
        private String U_Accounts;
        private String UG_Name;
        private String UG_Introduce;
        private String UG_Image;
        /**
         * UG_UserCount and UG_MaxMemberCount are separate ints with no check that the count stays
         * within the maximum; for example, a count of 60 with a maximum of 50 is stored as given.
         */
        private int UG_UserCount;
        private String UG_Date;
        private String UG_Accounts;
        /**
         * UG_Type is held as a String rather than an int, so comparisons against it need
         * String.equals, not ==.
         */
        private String UG_Type;
        private int UG_MaxMemberCount;
        /**
         * No set of allowed values is enforced for UG_ApplyJoinOption; any string is stored.
         */
        private String UG_ApplyJoinOption;

        public int getUG_ID() {
            return UG_ID;
        }

        public void setUG_ID(int UG_ID) {
            this.UG_ID = UG_ID;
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

        public String getU_Accounts() {
            return U_Accounts;
        }

        public void setU_Accounts(String U_Accounts) {
            this.U_Accounts = U_Accounts;
        }

        public String getUG_Name() {
            return UG_Name;
        }

        public void setUG_Name(String UG_Name) {
            this.UG_Name = UG_Name;
        }

        public String getUG_Introduce() {
            return UG_Introduce;
        }

        public void setUG_Introduce(String UG_Introduce) {
            this.UG_Introduce = UG_Introduce;
        }

        public String getUG_Image() {
            return UG_Image;
        }

        public void setUG_Image(String UG_Image) {
            this.UG_Image = UG_Image;
        }

        public int getUG_UserCount() {
            return UG_UserCount;
        }

        public void setUG_UserCount(int UG_UserCount) {
            this.UG_UserCount = UG_UserCount;
        }

        public String getUG_Date() {
            return UG_Date;
        }

        public void setUG_Date(String UG_Date) {
            this.UG_Date = UG_Date;
        }

        public String getUG_Accounts() {
            return UG_Accounts;
        }

        public void setUG_Accounts(String UG_Accounts) {
            this.UG_Accounts = UG_Accounts;
        }

        public String getUG_Type() {
            return UG_Type;
        }

        public void setUG_Type(String UG_Type) {
            this.UG_Type = UG_Type;
        }

        public int getUG_MaxMemberCount() {
            return UG_MaxMemberCount;
        }

        public void setUG_MaxMemberCount(int UG_MaxMemberCount) {
            this.UG_MaxMemberCount = UG_MaxMemberCount;
        }

        public String getUG_ApplyJoinOption() {
            return UG_ApplyJoinOption;
        }

        public void setUG_ApplyJoinOption(String UG_ApplyJoinOption) {
            this.UG_ApplyJoinOption = UG_ApplyJoinOption;
        }
    }
}

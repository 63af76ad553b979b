/*
 * Holds one page of entries: the total, page index and size, plus the rows as a list of the nested
 * DataListBean, each with seven private fields. Everything is plain storage behind getters and
 * setters, with no computation and no check that the fields agree with one another.
 */
package com.pellatro.yunhai.bean;

import java.util.List;

public class HuaTiInfo {

    private int TotalCount;
    private int PageIndex;
    private int PageSize;
    /**
     * Null until set; setDataList keeps the given reference, so the getter returns that same list,
     * not a copy.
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

        private int RIT_ID;
        private String RIT_Name;
        private String RIT_Image;
        private String RIT_Note;
        /**
         * The date is an unparsed String; no format is checked.
         */
        private String RIT_Date;
        /**
         * Kept apart from RIT_ID; each setter changes only its own field.
         */
        private int RIT_UID;
        /**
         * No lower bound is enforced, so a negative count set here is stored as given; when unset
         * it reads 0.
         */
        private int RIT_Count;

        public int getRIT_ID() {
            return RIT_ID;
        }

        public void setRIT_ID(int RIT_ID) {
            this.RIT_ID = RIT_ID;
        }

        public String getRIT_Name() {
            return RIT_Name;
        }

        public void setRIT_Name(String RIT_Name) {
            this.RIT_Name = RIT_Name;
        }

        public String getRIT_Image() {
            return RIT_Image;
        }

        public void setRIT_Image(String RIT_Image) {
            this.RIT_Image = RIT_Image;
        }

        public String getRIT_Note() {
            return RIT_Note;
        }

        public void setRIT_Note(String RIT_Note) {
            this.RIT_Note = RIT_Note;
        }

        public String getRIT_Date() {
            return RIT_Date;
        }

        public void setRIT_Date(String RIT_Date) {
            this.RIT_Date = RIT_Date;
        }

        public int getRIT_UID() {
            return RIT_UID;
        }

        public void setRIT_UID(int RIT_UID) {
            this.RIT_UID = RIT_UID;
        }

        public int getRIT_Count() {
            return RIT_Count;
        }

        public void setRIT_Count(int RIT_Count) {
            this.RIT_Count = RIT_Count;
        }
    }
}

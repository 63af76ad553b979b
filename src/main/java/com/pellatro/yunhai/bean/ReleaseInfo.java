/*
 * Holds one page of entries: TotalCount, PageIndex and PageSize as ints, plus DataListBean items
 * that combine U_ prefixed user fields, RI_ prefixed entry fields and a Detail list. The Detail
 * items reuse ReleaseInfomationInfo.DetailBean, so list rows and the single-entry type share one
 * detail shape, and a change to it affects both. Every method only reads or writes one field.
 */
package com.pellatro.yunhai.bean;

import java.util.List;

public class ReleaseInfo {

    private int TotalCount;
    private int PageIndex;
    private int PageSize;
    /**
     * DataList is null until set, and the getter returns the stored list itself rather than a
     * copy, so changes made through it are seen by every holder of this object.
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
     * Static nested and distinct from PortListInfo.DataListBean despite the shared simple name;
     * code using both must qualify each by its outer class.
     */
    public static class DataListBean {

        private int U_ID;
        private String U_Name;
        private String U_Accounts;
        /**
         * U_Fans, U_Follow, U_Tweets and U_IsAttention are ints that stay 0 until set; nothing
         * here limits their range.
         */
        private int U_Fans;
        private int U_Follow;
        private int U_Tweets;
        private int U_IsAttention;
        private String U_Image;
        private int RI_ID;
        private String RI_Titel;
        /**
         * RI_Note, RI_Collection, RI_Comment and RI_Topic are declared Object here.
         * ReleaseInfomationInfo declares RI_Note and RI_Topic as String and RI_Collection and
         * RI_Comment as int. Moving a value between the two types therefore needs a runtime type
         * check and a cast or conversion; nothing here guarantees that RI_Collection holds an
         * Integer.
         */
        private Object RI_Note;
        private String RI_Date;
        private int RI_GetPraise;
        private Object RI_Collection;
        private Object RI_Comment;
        private int RI_Type;
        private Object RI_Topic;
        private String RI_Image;
        private int RI_Media_Type;
        private int RI_IsCollection;
        /**
         * RI_IsComment here has one underscore, while ReleaseInfomationInfo names its field
         * RI__IsComment with two, so code copying between them must map the names by hand.
         */
        private int RI_IsComment;
        private int RI_IsGetPraise;

        /**
         * Detail stays null until setDetail is called, and getDetail returns the stored list
         * itself.
         */
        private List<ReleaseInfomationInfo.DetailBean> Detail;

        public int getU_Follow() {
            return U_Follow;
        }

        /**
         * The parameter differs from the field only in the case of its first letter, which lets
         * the assignment omit this.; the other setters with lower-case u_ parameters follow the
         * same pattern.
         */
        public void setU_Follow(int u_Follow) {
            U_Follow = u_Follow;
        }

        public int getU_Fans() {
            return U_Fans;
        }

        public void setU_Fans(int u_Fans) {
            U_Fans = u_Fans;
        }

        public String getU_Accounts() {
            return U_Accounts;
        }

        public void setU_Accounts(String u_Accounts) {
            U_Accounts = u_Accounts;
        }

        public int getU_Tweets() {
            return U_Tweets;
        }

        public void setU_Tweets(int u_Tweets) {
            U_Tweets = u_Tweets;
        }

        public int getU_IsAttention() {
            return U_IsAttention;
        }

        public void setU_IsAttention(int u_IsAttention) {
            U_IsAttention = u_IsAttention;
        }

        public List<ReleaseInfomationInfo.DetailBean> getDetail() {
            return Detail;
        }

        public void setDetail(List<ReleaseInfomationInfo.DetailBean> detail) {
            Detail = detail;
        }

        public int getRI_Media_Type() {
            return RI_Media_Type;
        }

        public void setRI_Media_Type(int RI_Media_Type) {
            this.RI_Media_Type = RI_Media_Type;
        }

        public int getRI_IsCollection() {
            return RI_IsCollection;
        }

        public void setRI_IsCollection(int RI_IsCollection) {
            this.RI_IsCollection = RI_IsCollection;
        }

        public int getRI_IsComment() {
            return RI_IsComment;
        }

        public void setRI_IsComment(int RI_IsComment) {
            this.RI_IsComment = RI_IsComment;
        }

        public int getRI_IsGetPraise() {
            return RI_IsGetPraise;
        }

        public void setRI_IsGetPraise(int RI_IsGetPraise) {
            this.RI_IsGetPraise = RI_IsGetPraise;
        }

        public String getU_Image() {
            return U_Image;
        }

        public void setU_Image(String U_Image) {
            this.U_Image = U_Image;
        }

        public int getRI_ID() {
            return RI_ID;
        }

        public void setRI_ID(int RI_ID) {
            this.RI_ID = RI_ID;
        }

        public String getRI_Titel() {
            return RI_Titel;
        }

        public void setRI_Titel(String RI_Titel) {
            this.RI_Titel = RI_Titel;
        }

        public Object getRI_Note() {
            return RI_Note;
        }

        public void setRI_Note(Object RI_Note) {
            this.RI_Note = RI_Note;
        }

        public int getU_ID() {
            return U_ID;
        }

        public void setU_ID(int U_ID) {
            this.U_ID = U_ID;
        }

        public String getRI_Date() {
            return RI_Date;
        }

        public void setRI_Date(String RI_Date) {
            this.RI_Date = RI_Date;
        }

        public int getRI_GetPraise() {
            return RI_GetPraise;
        }

        public void setRI_GetPraise(int RI_GetPraise) {
            this.RI_GetPraise = RI_GetPraise;
        }

        public Object getRI_Collection() {
            return RI_Collection;
        }

        public void setRI_Collection(Object RI_Collection) {
            this.RI_Collection = RI_Collection;
        }

        public Object getRI_Comment() {
            return RI_Comment;
        }

        public void setRI_Comment(Object RI_Comment) {
            this.RI_Comment = RI_Comment;
        }

        public int getRI_Type() {
            return RI_Type;
        }

        public void setRI_Type(int RI_Type) {
            this.RI_Type = RI_Type;
        }

        public Object getRI_Topic() {
            return RI_Topic;
        }

        public void setRI_Topic(Object RI_Topic) {
            this.RI_Topic = RI_Topic;
        }

        public String getRI_Image() {
            return RI_Image;
        }

        public void setRI_Image(String RI_Image) {
            this.RI_Image = RI_Image;
        }

        public String getU_Name() {
            return U_Name;
        }

        public void setU_Name(String u_Name) {
            U_Name = u_Name;
        }
    }
}

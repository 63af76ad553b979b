/*
 * Holds one entry: RI_ prefixed entry fields, U_ID, U_Image and U_Name, four int flags, and a
 * Detail list of DetailBean items. Compared with ReleaseInfo.DataListBean, the shared fields
 * RI_Note, RI_Topic, RI_Collection and RI_Comment have concrete String and int types here.
 * RI_IsAuthor and RI_IsAttention exist only in this class. ReleaseInfo also uses DetailBean, so it
 * is the one detail type for both. Every method only reads or writes one field.
 */
package com.pellatro.yunhai.bean;

import java.util.List;

public class ReleaseInfomationInfo {

    private int RI_ID;
    private String RI_Titel;
    private String RI_Note;
    private int U_ID;
    private String RI_Date;
    private int RI_GetPraise;
    private int RI_Collection;
    private int RI_Comment;
    private int RI_Type;
    private String RI_Topic;
    private String RI_Map;
    private String RI_Image;
    private int RI_Media_Type;
    private String U_Image;
    private String U_Name;
    private int RI_IsCollection;

    /**
     * RI_IsAuthor, RI_IsAttention, RI_IsGetPraise and RI__IsComment are ints starting at 0; the
     * class gives no meaning to their values and checks none.
     */
    private int RI_IsAuthor;
    private int RI_IsAttention;
    private int RI_IsGetPraise;
    /**
     * The double underscore is part of the field and accessor names, so getRI__IsComment and
     * setRI__IsComment must keep it. It does not match RI_IsComment in ReleaseInfo.DataListBean.
     */
    private int RI__IsComment;

    public int getRI_IsCollection() {
        return RI_IsCollection;
    }

    public void setRI_IsCollection(int RI_IsCollection) {
        this.RI_IsCollection = RI_IsCollection;
    }

    public int getRI_IsAuthor() {
        return RI_IsAuthor;
    }

    public void setRI_IsAuthor(int RI_IsAuthor) {
        this.RI_IsAuthor = RI_IsAuthor;
    }

    public int getRI_IsAttention() {
        return RI_IsAttention;
    }

    public void setRI_IsAttention(int RI_IsAttention) {
        this.RI_IsAttention = RI_IsAttention;
    }

    public int getRI_IsGetPraise() {
        return RI_IsGetPraise;
    }

    public void setRI_IsGetPraise(int RI_IsGetPraise) {
        this.RI_IsGetPraise = RI_IsGetPraise;
    }

    public int getRI__IsComment() {
        return RI__IsComment;
    }

    public void setRI__IsComment(int RI__IsComment) {
        this.RI__IsComment = RI__IsComment;
    }

    /**
     * Declared after the accessors above, which Java allows for instance fields without
     * initializers. It is null until setDetail is called, and getDetail returns the stored list
     * itself, so edits to that list show here.
     */
    private List<DetailBean> Detail;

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

    public String getRI_Note() {
        return RI_Note;
    }

    public void setRI_Note(String RI_Note) {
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

    public int getRI_Collection() {
        return RI_Collection;
    }

    public void setRI_Collection(int RI_Collection) {
        this.RI_Collection = RI_Collection;
    }

    public int getRI_Comment() {
        return RI_Comment;
    }

    public void setRI_Comment(int RI_Comment) {
        this.RI_Comment = RI_Comment;
    }

    public int getRI_Type() {
        return RI_Type;
    }

    public void setRI_Type(int RI_Type) {
        this.RI_Type = RI_Type;
    }

    public String getRI_Topic() {
        return RI_Topic;
    }

    public void setRI_Topic(String RI_Topic) {
        this.RI_Topic = RI_Topic;
    }

    public String getRI_Map() {
        return RI_Map;
    }

    public void setRI_Map(String RI_Map) {
        this.RI_Map = RI_Map;
    }

    public String getRI_Image() {
        return RI_Image;
    }

    public void setRI_Image(String RI_Image) {
        this.RI_Image = RI_Image;
    }

    public int getRI_Media_Type() {
        return RI_Media_Type;
    }

    public void setRI_Media_Type(int RI_Media_Type) {
        this.RI_Media_Type = RI_Media_Type;
    }

    public String getU_Name() {
        return U_Name;
    }

    public void setU_Name(String U_Name) {
        this.U_Name = U_Name;
    }

    public List<DetailBean> getDetail() {
        return Detail;
    }

    public void setDetail(List<DetailBean> Detail) {
        this.Detail = Detail;
    }

    /**
     * Static nested, so ReleaseInfo can hold lists of it without an instance of this class;
     * changing a field here changes the item type of both Detail lists.
     */
    public static class DetailBean {
        /**
         * RIM, RI_ID, U_ID, RIM_Type and RIM_Order are ints starting at 0. RIM_Order is stored as
         * given, and nothing in this code sorts a Detail list by it.
         */
        private int RIM;
        private int RI_ID;
        private int U_ID;
        private int RIM_Type;
        /**
         * RIM_Address, RIM_Date, RIM_Name, RIM_SaveName and RIM_VodID are Strings kept exactly as
         * given, null until set, with no parsing or format checks.
         */
        private String RIM_Address;
        private String RIM_Date;
        private int RIM_Order;
        private String RIM_Name;
        private String RIM_SaveName;
        private String RIM_VodID;

        public String getRIM_VodID() {
            return RIM_VodID;
        }

        public void setRIM_VodID(String RIM_VodID) {
            this.RIM_VodID = RIM_VodID;
        }

        public int getRIM() {
            return RIM;
        }

        public void setRIM(int RIM) {
            this.RIM = RIM;
        }

        public int getRI_ID() {
            return RI_ID;
        }

        public void setRI_ID(int RI_ID) {
            this.RI_ID = RI_ID;
        }

        public int getU_ID() {
            return U_ID;
        }

        public void setU_ID(int U_ID) {
            this.U_ID = U_ID;
        }

        public int getRIM_Type() {
            return RIM_Type;
        }

        public void setRIM_Type(int RIM_Type) {
            this.RIM_Type = RIM_Type;
        }

        public String getRIM_Address() {
            return RIM_Address;
        }

        public void setRIM_Address(String RIM_Address) {
            this.RIM_Address = RIM_Address;
        }

        public String getRIM_Date() {
            return RIM_Date;
        }

        public void setRIM_Date(String RIM_Date) {
            this.RIM_Date = RIM_Date;
        }

        public int getRIM_Order() {
            return RIM_Order;
        }

        public void setRIM_Order(int RIM_Order) {
            this.RIM_Order = RIM_Order;
        }

        public String getRIM_Name() {
            return RIM_Name;
        }

        public void setRIM_Name(String RIM_Name) {
            this.RIM_Name = RIM_Name;
        }

        public String getRIM_SaveName() {
            return RIM_SaveName;
        }

        public void setRIM_SaveName(String RIM_SaveName) {
            this.RIM_SaveName = RIM_SaveName;
        }
    }
}

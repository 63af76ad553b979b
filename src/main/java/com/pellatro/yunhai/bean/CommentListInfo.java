/*
 * Two-level comment bean. Each top-level entry carries ids, author fields, note text, a date
 * string and a Sub list of SubBean items, which repeat the same kind of fields one level down. The
 * nested list is the only link between the levels. SubBean also holds its own RIC_ID and RI_ID,
 * which nothing here checks against the parent's. Date fields are strings, so this bean does no
 * parsing or time-zone handling.
 */
package com.pellatro.yunhai.bean;

import java.util.List;

public class CommentListInfo {

    /**
     * RIC_ID, RI_ID and U_ID are ints, so any id left unset reads as 0.
     */
    private int RIC_ID;
    private int RI_ID;
    private int U_ID;
    private String U_Name;
    private String U_Accounts;
    private String U_Image;
    /**
     * U_IsAuthor is an int flag rather than a boolean, and its values are not constrained here.
     */
    private int U_IsAuthor;
    private int RIC_UID;
    private String RIC_Note;
    private String RIC_Date;
    /**
     * Typed as Object, so it holds whatever runtime type it was given, including null; callers
     * must check the type before casting.
     */
    private Object RIC_Related_UID;
    /**
     * May be null rather than empty when no nested items were supplied, so iterate only after a
     * null check.
     */
    private List<SubBean> Sub;

    public int getRIC_ID() {
        return RIC_ID;
    }

    public void setRIC_ID(int RIC_ID) {
        this.RIC_ID = RIC_ID;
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

    public String getU_Name() {
        return U_Name;
    }

    public void setU_Name(String U_Name) {
        this.U_Name = U_Name;
    }

    public String getU_Accounts() {
        return U_Accounts;
    }

    public void setU_Accounts(String U_Accounts) {
        this.U_Accounts = U_Accounts;
    }

    public String getU_Image() {
        return U_Image;
    }

    public void setU_Image(String U_Image) {
        this.U_Image = U_Image;
    }

    public int getU_IsAuthor() {
        return U_IsAuthor;
    }

    public void setU_IsAuthor(int U_IsAuthor) {
        this.U_IsAuthor = U_IsAuthor;
    }

    public int getRIC_UID() {
        return RIC_UID;
    }

    public void setRIC_UID(int RIC_UID) {
        this.RIC_UID = RIC_UID;
    }

    public String getRIC_Note() {
        return RIC_Note;
    }

    public void setRIC_Note(String RIC_Note) {
        this.RIC_Note = RIC_Note;
    }

    public String getRIC_Date() {
        return RIC_Date;
    }

    public void setRIC_Date(String RIC_Date) {
        this.RIC_Date = RIC_Date;
    }

    public Object getRIC_Related_UID() {
        return RIC_Related_UID;
    }

    public void setRIC_Related_UID(Object RIC_Related_UID) {
        this.RIC_Related_UID = RIC_Related_UID;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this bean.
     */
    public List<SubBean> getSub() {
        return Sub;
    }

    public void setSub(List<SubBean> Sub) {
        this.Sub = Sub;
    }

    /**
     * Nested item under a top-level entry. It holds its own ids, note, date and author fields plus
     * a parallel set of U_Reply name, accounts and image strings.
     */
    public static class SubBean {

        private int RICS_ID;
        private int RIC_ID;
        private int RI_ID;
        private int U_ID;
        private int RICS_UID;
        private String RICS_Note;
        /**
         * RICS_ReplyUID is an int that sits beside the U_Reply strings. Nothing here keeps them
         * consistent, so update them together.
         */
        private int RICS_ReplyUID;
        private String U_Name;
        private String U_Accounts;
        private String U_Image;
        private int U_IsAuthor;
        private String U_ReplyName;
        private String U_ReplyAccounts;
        private String U_ReplyImage;
        /**
         * RICS_Related_UID and GetPraise are untyped Objects, so their runtime type depends on
         * what was put in them.
         */
        private Object RICS_Related_UID;
        /**
         * RICS_Date, like RIC_Date above, is an unparsed string.
         */
        private String RICS_Date;
        private Object GetPraise;

        public int getRICS_ID() {
            return RICS_ID;
        }

        public void setRICS_ID(int RICS_ID) {
            this.RICS_ID = RICS_ID;
        }

        public int getRIC_ID() {
            return RIC_ID;
        }

        public void setRIC_ID(int RIC_ID) {
            this.RIC_ID = RIC_ID;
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

        public int getRICS_UID() {
            return RICS_UID;
        }

        public void setRICS_UID(int RICS_UID) {
            this.RICS_UID = RICS_UID;
        }

        public String getRICS_Note() {
            return RICS_Note;
        }

        public void setRICS_Note(String RICS_Note) {
            this.RICS_Note = RICS_Note;
        }

        public int getRICS_ReplyUID() {
            return RICS_ReplyUID;
        }

        public void setRICS_ReplyUID(int RICS_ReplyUID) {
            this.RICS_ReplyUID = RICS_ReplyUID;
        }

        public String getU_Name() {
            return U_Name;
        }

        public void setU_Name(String U_Name) {
            this.U_Name = U_Name;
        }

        public String getU_Accounts() {
            return U_Accounts;
        }

        public void setU_Accounts(String U_Accounts) {
            this.U_Accounts = U_Accounts;
        }

        public String getU_Image() {
            return U_Image;
        }

        public void setU_Image(String U_Image) {
            this.U_Image = U_Image;
        }

        public int getU_IsAuthor() {
            return U_IsAuthor;
        }

        public void setU_IsAuthor(int U_IsAuthor) {
            this.U_IsAuthor = U_IsAuthor;
        }

        public String getU_ReplyName() {
            return U_ReplyName;
        }

        public void setU_ReplyName(String U_ReplyName) {
            this.U_ReplyName = U_ReplyName;
        }

        public String getU_ReplyAccounts() {
            return U_ReplyAccounts;
        }

        public void setU_ReplyAccounts(String U_ReplyAccounts) {
            this.U_ReplyAccounts = U_ReplyAccounts;
        }

        public String getU_ReplyImage() {
            return U_ReplyImage;
        }

        public void setU_ReplyImage(String U_ReplyImage) {
            this.U_ReplyImage = U_ReplyImage;
        }

        public Object getRICS_Related_UID() {
            return RICS_Related_UID;
        }

        public void setRICS_Related_UID(Object RICS_Related_UID) {
            this.RICS_Related_UID = RICS_Related_UID;
        }

        public String getRICS_Date() {
            return RICS_Date;
        }

        public void setRICS_Date(String RICS_Date) {
            this.RICS_Date = RICS_Date;
        }

        /**
         * The getter is named getGetPraise because the field itself is named GetPraise, so a
         * bean-style tool would expose it as the property getPraise.
         */
        public Object getGetPraise() {
            return GetPraise;
        }

        public void setGetPraise(Object GetPraise) {
            this.GetPraise = GetPraise;
        }
    }
}

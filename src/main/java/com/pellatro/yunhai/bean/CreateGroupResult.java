/*
 * Carries the fields of one created group as private values behind plain getters and setters, with
 * no validation and no derived values. It implements neither Serializable nor Parcelable, so it
 * cannot be passed through either mechanism without conversion.
 */
package com.pellatro.yunhai.bean;

public class CreateGroupResult   {

    /**
     * The int fields start at 0 and the String and Object fields at null, so an unset ID reads as
     * 0 rather than failing.
     */
    private int UG_ID;
    private String UG_Name;
    private int U_ID;
    /**
     * Typed as Object, so this field and the next accept any value; callers must check the runtime
     * type, and handle null, before treating it as text.
     */
    private Object UG_Introduce;
    private Object UG_affiche;
    private String UG_Image;
    /**
     * Nothing ties this count to UG_MaxMemberCount; for example, a count of 12 with a maximum of
     * 10 is stored without complaint.
     */
    private int UG_UserCount;
    /**
     * The date is kept as an unparsed String, so its format is whatever the setter was given.
     */
    private String UG_Date;
    private String UG_Accounts;
    private String UG_Type;
    private int UG_MaxMemberCount;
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

    public String getUG_Name() {
        return UG_Name;
    }

    public void setUG_Name(String UG_Name) {
        this.UG_Name = UG_Name;
    }

    public Object getUG_Introduce() {
        return UG_Introduce;
    }

    public void setUG_Introduce(Object UG_Introduce) {
        this.UG_Introduce = UG_Introduce;
    }

    public Object getUG_affiche() {
        return UG_affiche;
    }

    public void setUG_affiche(Object UG_affiche) {
        this.UG_affiche = UG_affiche;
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

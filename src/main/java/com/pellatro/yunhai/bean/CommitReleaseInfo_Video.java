/*
 * Holds the same RI_ fields and defaults as CommitReleaseInfo_Image, plus three RIM_ strings for
 * an address, a VodID and a VodUrl. The two classes share no code, so a change to their common
 * fields must be made in both.
 */
package com.pellatro.yunhai.bean;

public class CommitReleaseInfo_Video {

    /**
     * The topic and map fields start with the same fixed text as in the image bean, so they read
     * non-null until a setter passes null.
     */
    private String RI_Topic = "话题1";//  是字符 话题
    private String RI_Map = "青岛市";
    private String RI_Titel;
    /**
     * RIM_Address, RIM_VodID and RIM_VodUrl are independent strings; nothing here checks that the
     * id and the URL refer to the same item.
     */
    private String RIM_Address;
    private String RIM_VodID;//       视频ID
    private String RIM_VodUrl;
    private String RI_Note;//       内容
    private String RI_Image;//       图片
    /**
     * Both type fields are int codes left at 0 until set, and their values are not constrained
     * here.
     */
    private int RI_Type;//      资讯类型
    private int RI_Media_Type;//       媒体类型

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

    public String getRIM_VodUrl() {
        return RIM_VodUrl;
    }

    public void setRIM_VodUrl(String RIM_VodUrl) {
        this.RIM_VodUrl = RIM_VodUrl;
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

    public int getRI_Type() {
        return RI_Type;
    }

    public void setRI_Type(int RI_Type) {
        this.RI_Type = RI_Type;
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

    public String getRIM_Address() {
        return RIM_Address;
    }

    public void setRIM_Address(String RIM_Address) {
        this.RIM_Address = RIM_Address;
    }

    public String getRIM_VodID() {
        return RIM_VodID;
    }

    public void setRIM_VodID(String RIM_VodID) {
        this.RIM_VodID = RIM_VodID;
    }
}

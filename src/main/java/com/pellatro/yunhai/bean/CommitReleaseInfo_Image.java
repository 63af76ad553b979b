/*
 * Bean holding string topic, map, title, note and image fields plus two int type codes, each read
 * and written directly.
 */
package com.pellatro.yunhai.bean;

public class CommitReleaseInfo_Image {

    /**
     * RI_Topic and RI_Map start with fixed non-empty text, so they are never null unless a setter
     * clears them; the other fields start at null or 0.
     */
    private String RI_Topic = "话题1";//  是字符 话题
    private String RI_Map = "青岛市";
    /**
     * The title field and its accessors use the spelling RI_Titel, so any key matched by field
     * name uses that spelling.
     */
    private String RI_Titel;

    private String RI_Note;//   内容
    private String RI_Image;//       图片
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

}

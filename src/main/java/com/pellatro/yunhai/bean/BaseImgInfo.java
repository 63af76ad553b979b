/*
 * Pairs an Image string with a ShowImage string; both are set and read as given, with no link kept
 * between the two.
 */
package com.pellatro.yunhai.bean;

public class BaseImgInfo {
    private String Image;
    private String ShowImage;

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getShowImage() {
        return ShowImage;
    }

    public void setShowImage(String showImage) {
        ShowImage = showImage;
    }
}

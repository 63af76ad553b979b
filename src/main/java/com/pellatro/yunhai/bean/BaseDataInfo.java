package com.pellatro.yunhai.bean;

/**
 * Data of a reply that only carries a message for the user (postReleseFreight).
 */
public class BaseDataInfo {

    /**
     * Message : 发布成功
     */

    private String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }
}

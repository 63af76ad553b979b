// Stand-in written for this project: replaces the IM UI kit's ConversationInfo (one row of the conversation list).
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

/** Filled by Gson from the server's {"id","type","title","faceUrl","lastMessage","lastTime"}. */
public class ConversationInfo {
    private String id;
    private int type;
    private String title;
    private String faceUrl;
    private String lastMessage;
    private long lastTime;

    /** The peer's user id (one-to-one) or the group id. */
    public String getId() {
        return id;
    }

    /** type 2 on the server. */
    public boolean isGroup() {
        return type == 2;
    }

    public String getTitle() {
        return title == null || title.isEmpty() ? id : title;
    }

    public String getIconUrl() {
        return faceUrl;
    }

    public String getLastMessage() {
        return lastMessage == null ? "" : lastMessage;
    }

    /** Epoch milliseconds. */
    public long getLastTime() {
        return lastTime;
    }
}

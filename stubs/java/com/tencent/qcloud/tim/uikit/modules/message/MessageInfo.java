// Stand-in written for this project: replaces the IM UI kit's MessageInfo (one text message).
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.ImServer;

/** Filled by Gson from the server's {"msgId","from","fromName","fromFace","type","peer","text","time"}. */
public class MessageInfo {
    private long msgId;
    private String from;
    private String fromName;
    private String fromFace;
    private int type;
    private String peer;
    private String text;
    private long time;

    public long getMsgId() {
        return msgId;
    }

    /** The sender's nickname, or the sender's id when the server gave none. */
    public String getFromName() {
        return fromName == null || fromName.isEmpty() ? from : fromName;
    }

    public String getFromFace() {
        return fromFace;
    }

    public String getText() {
        return text == null ? "" : text;
    }

    /** Epoch milliseconds. */
    public long getTime() {
        return time;
    }

    /** Sent by the logged-in user. */
    public boolean isSelf() {
        return from != null && from.equals(ImServer.loginUser());
    }
}

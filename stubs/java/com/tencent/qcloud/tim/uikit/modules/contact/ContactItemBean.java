// Stand-in written for this project: replaces the IM UI kit's ContactItemBean (one IM friend in a contact list).
package com.tencent.qcloud.tim.uikit.modules.contact;

/** Filled by Gson from the server's {"userId","nickName","faceUrl"}. */
public class ContactItemBean {
    private String userId;
    private String nickName;
    private String faceUrl;
    private transient boolean selected;

    public String getId() {
        return userId;
    }

    /** The nickname, or the id when the server gave none. */
    public String getNickname() {
        return nickName == null || nickName.isEmpty() ? userId : nickName;
    }

    public String getAvatarUrl() {
        return faceUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

// Stand-in written for this project: replaces the IM SDK's TIMGroupMemberInfo (one member of a group).
package com.tencent.imsdk;

/** Filled by Gson from the server's {"userId","nickName","faceUrl"}. */
public class TIMGroupMemberInfo {
    private String userId;
    private String nickName;
    private String faceUrl;

    public String getUser() {
        return userId;
    }
}

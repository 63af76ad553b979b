// Stand-in written for this project: replaces the IM SDK's TIMGroupManager (join a group, list its members).
package com.tencent.imsdk;

import com.google.gson.JsonElement;

import java.util.List;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /** POST /im/group/join; 10013 (already a member) and 10010 (no such group) reach onError. */
    public void applyJoinGroup(String groupId, String reason, final TIMCallBack callBack) {
        ImServer.call(true, "/im/group/join", new ImServer.Reply() {
            @Override
            public void done(int code, JsonElement data, String message) {
                if (code == 200) {
                    callBack.onSuccess();
                } else {
                    callBack.onError(code, message);
                }
            }
        }, "groupId", groupId);
    }

    /** GET /im/group/members. */
    public void getGroupMembers(String groupId, final TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        ImServer.call(false, "/im/group/members", new ImServer.Reply() {
            @Override
            public void done(int code, JsonElement data, String message) {
                if (code == 200) {
                    callBack.onSuccess(ImServer.list(data, TIMGroupMemberInfo.class));
                } else {
                    callBack.onError(code, message);
                }
            }
        }, "groupId", groupId);
    }
}

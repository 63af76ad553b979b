// Stand-in written for this project: replaces the IM UI kit's ConversationManagerKit (loads the user's
// conversations from the app's stand-in backend server).
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.google.gson.JsonElement;
import com.tencent.imsdk.ImServer;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

public class ConversationManagerKit {
    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    /** GET /im/conversations; onSuccess gets a ConversationProvider. */
    public void loadConversation(final IUIKitCallBack callBack) {
        ImServer.call(false, "/im/conversations", new ImServer.Reply() {
            @Override
            public void done(int code, JsonElement data, String message) {
                if (code == 200) {
                    callBack.onSuccess(new ConversationProvider(ImServer.list(data, ConversationInfo.class)));
                } else {
                    callBack.onError("ConversationManagerKit", code, message);
                }
            }
        });
    }
}

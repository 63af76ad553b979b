// Stand-in written for this project: replaces the IM UI kit's ConversationProvider (the loaded conversations).
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConversationProvider {
    private final List<ConversationInfo> data;

    public ConversationProvider(List<ConversationInfo> data) {
        this.data = new ArrayList<>(data);
    }

    /** Newest first, as the server sent them. */
    public List<ConversationInfo> getDataSource() {
        return Collections.unmodifiableList(data);
    }
}

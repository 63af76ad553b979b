// Stand-in written for this project: replaces the IM UI kit's IConversationAdapter (an adapter fed by a provider).
package com.tencent.qcloud.tim.uikit.modules.conversation.interfaces;

import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;

public interface IConversationAdapter {
    void setDataProvider(ConversationProvider provider);
}

/*
 * Shows a single conversation using the chat UI kit's ChatLayout. The view is only inflated in
 * onCreateView. The conversation, passed as the serialized "chatInfo" argument, is read in
 * onResume, and only when it is present does initView bind the layout, title bar and message
 * listeners to it. onPause stops any audio playback, and onDestroy leaves the chat if the layout
 * was ever set up.
 */
package com.pellatro.yunhai.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellatro.yunhai.R;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class ChatFragment extends BaseFragment {

    /**
     * Root view kept so that initView, which runs later from onResume, can look up the chat
     * layout.
     */
    private View mBaseView;
    private ChatInfo mChatInfo;
    private ChatLayout mChatLayout;
    private TitleBarLayout mTitleBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.chat_fragment, container, false);
        return mBaseView;
    }

    /**
     * Runs on every resume that has chat info, so the default setup, listeners and colours are
     * applied again each time the fragment returns to the foreground.
     */
    private void initView() {
        // 从布局文件中获取聊天面板组件
        mChatLayout = mBaseView.findViewById(R.id.chat_layout);
        // 单聊组件的默认UI和交互初始化

        mChatLayout.initDefault();

        // 传入会话信息ChatInfo
        mChatLayout.setChatInfo(mChatInfo);

        mTitleBar =  mChatLayout.getTitleBar();

        // 设置标题栏左侧事件监听
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's left button closes the whole host activity, not just this
                // fragment.
                getActivity().finish();
            }
        });

        // Only one-to-one conversations get a right-hand title listener, and it does nothing.
        if (mChatInfo.getType() == TIMConversationType.C2C) {
            mTitleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        mChatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                // The menu is shown for the reported position minus one, so a long press reported
                // at position 5 opens the menu for index 4.
                mChatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
            }
        });

        // Text in bubbles on the right side is white, and text on the left side is black.
        mChatLayout.getMessageLayout().setRightChatContentFontColor(getResources().getColor(R.color.white));
        mChatLayout.getMessageLayout().setLeftChatContentFontColor(getResources().getColor(R.color.text_color_black));

    }

    @Override
    public void onResume() {
        super.onResume();
        //获取聊天界面传递的会话信息
        mChatInfo = (ChatInfo) getArguments().getSerializable("chatInfo");
        // getArguments() must be non-null here; with no chat info the view is left uninitialised.
        if (mChatInfo == null) {
            return;
        }
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback on the shared AudioPlayer instance so audio does not keep playing while
        // the fragment is paused.
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mChatLayout is only set once initView has run, so a fragment that never received chat
        // info skips exitChat.
        if (mChatLayout != null) {
            mChatLayout.exitChat();
        }
    }
}

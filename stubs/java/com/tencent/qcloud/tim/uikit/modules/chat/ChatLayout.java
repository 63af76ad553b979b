// Stand-in written for this project: replaces the IM UI kit's ChatLayout (title bar, message list and text input
// of one conversation), built in code and talking to the app's stand-in backend server.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonElement;
import com.tencent.imsdk.ImServer;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.Collections;
import java.util.List;

/**
 * Loads the conversation's messages when given a ChatInfo, then asks the server for newer ones every
 * POLL_MS while attached to a window (one request at a time, all on the main looper).
 */
public class ChatLayout extends LinearLayout {
    static final long POLL_MS = 2000;

    private final TitleBarLayout titleBar;
    private final MessageLayout messageLayout;
    private final EditText input;
    private final Button send;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ChatInfo chatInfo;
    private long lastPolledId;
    private boolean polling;
    private boolean inFlight;
    private boolean exited;

    /**
     * Unlike the UI kit's ChatLayout, which is handed new messages through the IM SDK's message
     * listener, this one sees new messages only by asking the server on this timer.
     */
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            fetch();
            main.postDelayed(this, POLL_MS);
        }
    };

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        messageLayout = new MessageLayout(context);
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        int pad = Math.round(6 * getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        // The input bar is just an EditText and a send button; the UI kit's input bar, with its
        // voice, emoji and more panels, has no counterpart here, so only text can be sent.
        input = new EditText(context);
        input.setMaxLines(4);
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        send = new Button(context);
        send.setText("发送");
        bar.addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Wires the send button; safe to call again. */
    public void initDefault() {
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText(input.getText().toString());
            }
        });
    }

    /** Shows the chat's name and its messages; the same conversation again keeps what is shown. */
    public void setChatInfo(ChatInfo info) {
        boolean same = chatInfo != null && info != null && chatInfo.getType() == info.getType()
                && TextUtils.equals(chatInfo.getId(), info.getId());
        chatInfo = info;
        exited = false;
        titleBar.setTitle(info == null || info.getChatName() == null ? "" : info.getChatName());
        if (!same) {
            lastPolledId = 0;
            messageLayout.clear();
            messageLayout.setShowNames(info != null && info.getType() == TIMConversationType.Group);
        }
        fetch();
        updatePolling();
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    /** Stops polling for good (until setChatInfo is called again). */
    public void exitChat() {
        exited = true;
        updatePolling();
    }

    /** POST /im/send; the stored message joins the list, a failure is toasted and keeps the text. */
    private void sendText(String text) {
        if (chatInfo == null || text.trim().isEmpty()) {
            return;
        }
        final ChatInfo target = chatInfo;
        send.setEnabled(false);
        ImServer.call(true, "/im/send", new ImServer.Reply() {
            @Override
            public void done(int code, JsonElement data, String message) {
                send.setEnabled(true);
                if (code != 200) {
                    ToastUtil.toastLongMessage("发送失败 " + code + " " + message);
                    return;
                }
                input.setText("");
                MessageInfo sent = ImServer.GSON.fromJson(data, MessageInfo.class);
                if (target == chatInfo && sent != null) {
                    messageLayout.merge(Collections.singletonList(sent));
                }
            }
        }, "type", String.valueOf(type(target)), "peer", target.getId(), "text", text);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updatePolling();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        updatePolling();
    }

    private void updatePolling() {
        boolean want = chatInfo != null && !exited && isAttachedToWindow();
        if (want && !polling) {
            main.postDelayed(poll, POLL_MS);
        } else if (!want && polling) {
            main.removeCallbacks(poll);
        }
        polling = want;
    }

    /** GET /im/messages after the newest message polled so far. */
    private void fetch() {
        if (chatInfo == null || inFlight) {
            return;
        }
        inFlight = true;
        final ChatInfo target = chatInfo;
        ImServer.call(false, "/im/messages", new ImServer.Reply() {
            @Override
            public void done(int code, JsonElement data, String message) {
                inFlight = false;
                if (code != 200 || target != chatInfo) {
                    return;
                }
                List<MessageInfo> got = ImServer.list(data, MessageInfo.class);
                for (MessageInfo m : got) {
                    lastPolledId = Math.max(lastPolledId, m.getMsgId());
                }
                messageLayout.merge(got);
            }
        }, "type", String.valueOf(type(target)), "peer", target.getId(), "after", String.valueOf(lastPolledId));
    }

    private static int type(ChatInfo info) {
        return info.getType() == null ? TIMConversationType.C2C.value() : info.getType().value();
    }
}

// Stand-in written for this project: replaces the IM UI kit's MessageLayout (the list of a chat's messages:
// own on the right, others' on the left), a support RecyclerView whose rows are built in code.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** Adapter position 0 is an empty header row, so message i sits at position i + 1. */
public class MessageLayout extends RecyclerView {
    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    private final List<MessageInfo> messages = new ArrayList<>();
    private final Set<Long> ids = new HashSet<>();
    private OnItemClickListener listener;
    private int rightColor = Color.WHITE;
    private int leftColor = Color.BLACK;
    private boolean showNames;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFF0F0F0);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new MessageAdapter());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setRightChatContentFontColor(int color) {
        rightColor = color;
        getAdapter().notifyDataSetChanged();
    }

    public void setLeftChatContentFontColor(int color) {
        leftColor = color;
        getAdapter().notifyDataSetChanged();
    }

    /** Whether others' names are shown above their messages (group chats). */
    public void setShowNames(boolean show) {
        showNames = show;
        getAdapter().notifyDataSetChanged();
    }

    /** A popup under view with a "copy" item for message index (or messageInfo when given). */
    public void showItemPopMenu(int index, MessageInfo messageInfo, View view) {
        final MessageInfo info = messageInfo != null ? messageInfo
                : index >= 0 && index < messages.size() ? messages.get(index) : null;
        if (info == null || view == null) {
            return;
        }
        PopupMenu menu = new PopupMenu(getContext(), view);
        // Only a copy item is offered here, while the UI kit's own menu also offers delete and,
        // for the user's own recent messages, revoke.
        menu.getMenu().add("复制");
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    cm.setPrimaryClip(ClipData.newPlainText("message", info.getText()));
                }
                return true;
            }
        });
        menu.show();
    }

    public void clear() {
        messages.clear();
        ids.clear();
        getAdapter().notifyDataSetChanged();
    }

    /** Adds the messages not shown yet, keeps them ordered by msgId, and scrolls to the end if any were new. */
    public void merge(List<MessageInfo> more) {
        boolean added = false;
        for (MessageInfo m : more) {
            if (ids.add(m.getMsgId())) {
                messages.add(m);
                added = true;
            }
        }
        if (!added) {
            return;
        }
        Collections.sort(messages, new Comparator<MessageInfo>() {
            @Override
            public int compare(MessageInfo a, MessageInfo b) {
                return Long.compare(a.getMsgId(), b.getMsgId());
            }
        });
        getAdapter().notifyDataSetChanged();
        scrollToPosition(messages.size());
    }

    private int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    private class Holder extends ViewHolder {
        final TextView time = new TextView(getContext());
        final TextView name = new TextView(getContext());
        final TextView bubble = new TextView(getContext());
        final CircleImageView leftIcon = new CircleImageView(getContext());
        final CircleImageView rightIcon = new CircleImageView(getContext());
        final LinearLayout line = new LinearLayout(getContext());
        final LinearLayout column = new LinearLayout(getContext());

        Holder(LinearLayout row) {
            super(row);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(dp(10), dp(6), dp(10), dp(6));
            row.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            time.setTextSize(11);
            time.setTextColor(Color.GRAY);
            time.setGravity(Gravity.CENTER);
            row.addView(time, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            row.addView(line, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            column.setOrientation(LinearLayout.VERTICAL);
            name.setTextSize(11);
            name.setTextColor(Color.GRAY);
            bubble.setTextSize(15);
            bubble.setPadding(dp(10), dp(8), dp(10), dp(8));
            bubble.setMaxWidth(dp(240));
            column.addView(name);
            column.addView(bubble);
            line.addView(leftIcon, new LinearLayout.LayoutParams(dp(40), dp(40)));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(dp(8), 0, dp(8), 0);
            line.addView(column, lp);
            line.addView(rightIcon, new LinearLayout.LayoutParams(dp(40), dp(40)));
        }

        void bind(final MessageInfo m, final int index) {
            boolean self = m.isSelf();
            MessageInfo prev = index > 0 ? messages.get(index - 1) : null;
            boolean showTime = prev == null || m.getTime() - prev.getTime() > 5 * 60 * 1000L;
            time.setVisibility(showTime ? VISIBLE : GONE);
            time.setText(new SimpleDateFormat(DateUtils.isToday(m.getTime()) ? "HH:mm" : "MM-dd HH:mm",
                    Locale.getDefault()).format(new Date(m.getTime())));
            line.setGravity(self ? Gravity.END : Gravity.START);
            column.setGravity(self ? Gravity.END : Gravity.START);
            name.setText(m.getFromName());
            name.setVisibility(!self && showNames ? VISIBLE : GONE);
            bubble.setText(m.getText());
            bubble.setTextColor(self ? rightColor : leftColor);
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dp(8));
            bg.setColor(self ? 0xFF3A86F7 : Color.WHITE);
            bubble.setBackground(bg);
            CircleImageView icon = self ? rightIcon : leftIcon;
            leftIcon.setVisibility(self ? GONE : VISIBLE);
            rightIcon.setVisibility(self ? VISIBLE : GONE);
            icon.loadAvatar(m.getFromFace());
            bubble.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onMessageLongClick(v, index + 1, m);
                    }
                    return true;
                }
            });
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUserIconClick(v, index + 1, m);
                    }
                }
            });
        }
    }

    private class MessageAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View header = new View(getContext());
                header.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, dp(8)));
                return new ViewHolder(header) {
                };
            }
            return new Holder(new LinearLayout(getContext()));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder instanceof Holder) {
                ((Holder) holder).bind(messages.get(position - 1), position - 1);
            }
        }

        @Override
        public int getItemCount() {
            return messages.size() + 1;
        }
    }
}

// Stand-in written for this project: replaces the IM UI kit's ConversationListAdapter (rows built in code:
// avatar, title, last message, time); clicks go to the ConversationListLayout's listener.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ConversationListAdapter extends RecyclerView.Adapter<ConversationListAdapter.Holder>
        implements IConversationAdapter {
    private List<ConversationInfo> data = new ArrayList<>();
    private ConversationListLayout owner;

    @Override
    public void setDataProvider(ConversationProvider provider) {
        data = provider == null ? new ArrayList<ConversationInfo>() : provider.getDataSource();
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        owner = recyclerView instanceof ConversationListLayout ? (ConversationListLayout) recyclerView : null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(parent.getContext());
    }

    /**
     * Rows show no unread count, unlike the UI kit's adapter, which draws an unread badge on each
     * conversation that has unread messages.
     */
    @Override
    public void onBindViewHolder(final Holder h, int position) {
        final ConversationInfo info = data.get(position);
        h.title.setText(info.getTitle());
        h.last.setText(info.getLastMessage());
        long t = info.getLastTime();
        h.time.setText(t <= 0 ? "" : new SimpleDateFormat(DateUtils.isToday(t) ? "HH:mm" : "MM/dd",
                Locale.getDefault()).format(new Date(t)));
        h.icon.loadAvatar(info.getIconUrl());
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (owner != null && owner.getOnItemClickListener() != null) {
                    owner.getOnItemClickListener().onItemClick(v, h.getAdapterPosition(), info);
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CircleImageView icon;
        final TextView title;
        final TextView last;
        final TextView time;

        Holder(Context c) {
            super(new LinearLayout(c));
            float d = c.getResources().getDisplayMetrics().density;
            LinearLayout row = (LinearLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding((int) (14 * d), (int) (10 * d), (int) (14 * d), (int) (10 * d));
            icon = new CircleImageView(c);
            row.addView(icon, new LinearLayout.LayoutParams((int) (46 * d), (int) (46 * d)));
            LinearLayout texts = new LinearLayout(c);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding((int) (12 * d), 0, (int) (8 * d), 0);
            title = line(c, texts, 16, Color.BLACK);
            last = line(c, texts, 13, Color.GRAY);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            time = new TextView(c);
            time.setTextSize(12);
            time.setTextColor(Color.GRAY);
            row.addView(time);
        }

        private static TextView line(Context c, LinearLayout parent, int sp, int color) {
            TextView v = new TextView(c);
            v.setTextSize(sp);
            v.setTextColor(color);
            v.setSingleLine(true);
            v.setEllipsize(TextUtils.TruncateAt.END);
            parent.addView(v);
            return v;
        }
    }
}

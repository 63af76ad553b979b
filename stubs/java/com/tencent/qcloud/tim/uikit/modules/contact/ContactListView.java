// Stand-in written for this project: replaces the IM UI kit's ContactListView (the user's IM friends with
// checkboxes), a RecyclerView whose rows are built in code.
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.tencent.imsdk.ImServer;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactListView extends RecyclerView {
    public interface OnSelectChangedListener {
        void onSelectChanged(ContactItemBean bean, boolean isSelected);
    }

    private List<ContactItemBean> data = new ArrayList<>();
    private OnSelectChangedListener listener;

    public ContactListView(Context context) {
        this(context, null);
    }

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new ContactAdapter());
    }

    public void setOnSelectChangeListener(OnSelectChangedListener listener) {
        this.listener = listener;
    }

    /** Lists the user's IM friends (GET /im/friends); the friend list is the only source, whatever the value. */
    public void loadDataSource(int dataSource) {
        // The dataSource value is never read here, unlike the UI kit's ContactListView, which
        // picks the friend list, the blacklist or the joined groups by it.
        ImServer.call(false, "/im/friends", new ImServer.Reply() {
            @Override
            public void done(int code, JsonElement json, String message) {
                if (code != 200) {
                    ToastUtil.toastLongMessage("加载好友失败 " + code + " " + message);
                    return;
                }
                data = ImServer.list(json, ContactItemBean.class);
                getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * Rows come in the server's order, with no letter headers or side index bar, unlike the UI
     * kit's contact list, which groups contacts by initial.
     */
    private class ContactAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context c = parent.getContext();
            float d = getResources().getDisplayMetrics().density;
            LinearLayout row = new LinearLayout(c);
            row.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding((int) (12 * d), (int) (8 * d), (int) (12 * d), (int) (8 * d));
            row.addView(new CheckBox(c));
            row.addView(new CircleImageView(c), new LinearLayout.LayoutParams((int) (40 * d), (int) (40 * d)));
            TextView name = new TextView(c);
            name.setTextSize(16);
            name.setTextColor(Color.BLACK);
            name.setPadding((int) (12 * d), 0, 0, 0);
            row.addView(name);
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final ContactItemBean bean = data.get(position);
            ViewGroup row = (ViewGroup) holder.itemView;
            final CheckBox box = (CheckBox) row.getChildAt(0);
            CircleImageView icon = (CircleImageView) row.getChildAt(1);
            ((TextView) row.getChildAt(2)).setText(bean.getNickname());
            box.setChecked(bean.isSelected());
            box.setClickable(false);
            icon.loadAvatar(bean.getAvatarUrl());
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.setSelected(!bean.isSelected());
                    box.setChecked(bean.isSelected());
                    if (listener != null) {
                        listener.onSelectChanged(bean, bean.isSelected());
                    }
                }
            });
        }
    }
}

/*
 * Base ListView adapter that keeps its own copy of the rows, inflates one layout for every row and
 * reuses row views through a tagged ViewHolder that caches its view lookups. A subclass only fills
 * in bindDatas; setDatas replaces the whole list and refreshes the view.
 */
package com.example.baselib.utils.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：第 position 行显示 setDatas 给出的第 position 个数据，子类在 bindDatas 中绑定。
 */
public abstract class AbsBaseAdapter<T> extends BaseAdapter {
    protected final Context context;
    private final int itemLayoutRes;
    private final List<T> datas = new ArrayList<>();

    public AbsBaseAdapter(Context context, int itemLayoutRes) {
        this.context = context;
        this.itemLayoutRes = itemLayoutRes;
    }

    public void setDatas(List<T> list) {
        // Copies the elements, so later changes to the caller's list have no effect until setDatas
        // is called again; null just empties the adapter.
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when the rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The parent supplies the layout parameters, but the view is not attached to it,
            // because an adapter must return an unattached view.
            convertView = LayoutInflater.from(context).inflate(itemLayoutRes, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Every row uses the same layout, so a recycled view's tag is always a ViewHolder made
            // by this adapter.
            holder = (ViewHolder) convertView.getTag();
        }
        bindDatas(holder, getItem(position), position);
        return convertView;
    }

    protected abstract void bindDatas(ViewHolder holder, T data, int position);

    public class ViewHolder {
        private final View itemView;
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * Each id is looked up once per row view and then cached; the result is cast to whatever
         * type the caller assigns it to, so a wrong type fails with ClassCastException at that
         * call.
         */
        public <V extends View> V getView(int viewId) {
            View v = views.get(viewId);
            if (v == null) {
                v = itemView.findViewById(viewId);
                views.put(viewId, v);
            }
            return (V) v;
        }

        public ViewHolder bindTextView(int viewId, String text) {
            TextView tv = getView(viewId);
            tv.setText(text);
            return this;
        }

        public ViewHolder bindImageView4url(int viewId, String url) {
            ImageView iv = getView(viewId);
            Glide.with(context).load(url).into(iv);
            return this;
        }
    }
}

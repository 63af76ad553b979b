/*
 * Shows a list of name entries in a RecyclerView, one text row each, and reports taps with the
 * tapped entry and its position. replaceAll and addOneData refresh the whole list. The two addData
 * overloads and removeData send range notifications, so only the affected rows change. The click
 * listener is read at bind time, so it should be registered before rows are bound.
 */
package com.pellatro.yunhai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellatro.yunhai.R;
import com.pellatro.yunhai.bean.FreeNameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 快速添加名称
 */

public class KuaiShuTianJiaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Its size is the item count; the field starts as an empty list.
     */
    private ArrayList<FreeNameInfo.DataListBean> dataList = new ArrayList<>();

    public KuaiShuTianJiaAdapter(Context context) {
        this.context = context;
    }

    public void replaceAll(List<FreeNameInfo.DataListBean> list) {
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(int pos, ArrayList<FreeNameInfo.DataListBean> list) {
        dataList.addAll(pos, list);
        // Inserting at pos shifts later rows down; the notice marks pos through pos+size-1 as new.
        notifyItemRangeInserted(pos, list.size());
    }

    public void addData(List<FreeNameInfo.DataListBean> list) {
        // pos is read before the append so the notice starts at the old end: with 5 items and 3
        // added, rows 5 to 7 are announced.
        int pos = dataList.size();
        dataList.addAll(list);
        notifyItemRangeInserted(pos, list.size());
    }

    public void addOneData(FreeNameInfo.DataListBean data) {
        dataList.add(data);
        notifyDataSetChanged();
    }

    public void removeData(int pos) {
        dataList.remove(pos);
        // Rows after pos move up by one, and RecyclerView updates just that removal instead of
        // rebinding every row.
        notifyItemRemoved(pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kuaisutianjia, parent, false));
    }

    /**
     * The click handler looks the item up in dataList when clicked, at the row's current position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        if (holder instanceof OneViewHolder) {
            ((OneViewHolder) holder).setData(dataList.get(position), position);

            if (mOnItemClickLitener != null && holder.itemView != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int now = holder.getAdapterPosition();
                        mOnItemClickLitener.onItemClick(dataList.get(now), now);
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public class OneViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_mingcheng;

        public OneViewHolder(View view) {
            super(view);
            tv_mingcheng = view.findViewById(R.id.tv_mingcheng);
        }

        void setData(final FreeNameInfo.DataListBean data, final int position) {
            if (data != null) {
                // The name is shown with surrounding whitespace removed.
                tv_mingcheng.setText(data.getSFN_Name().trim());
            }
        }
    }

    //点击事件
    public interface OnItemClickLitener {
        void onItemClick(FreeNameInfo.DataListBean data, int position);
    }

    /**
     * Null until set; while null, rows are bound without a click handler.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}

/*
 * Backs a RecyclerView of group entries from a list the adapter owns; rows change only through its
 * replace, add and remove methods, and each method sends its matching change notification. Each
 * row shows the creator's name and avatar, the group's name, intro, image and creation date, and
 * its member count as current/max. A tap reports the item at the holder's current position to an
 * optional listener.
 */
package com.pellatro.yunhai.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellatro.yunhai.R;
import com.pellatro.yunhai.bean.SheQunListInfo;
import com.pellatro.yunhai.util.BaseUtil;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;

import java.util.ArrayList;
import java.util.List;

public class SheQunListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty and non-null. Incoming lists are copied in by element, so later edits to a
     * caller's list do not reach the rows.
     */
    private ArrayList<SheQunListInfo.DataListBean> dataList = new ArrayList<>();
    private OnItemClickLitener mOnItemClickLitener;
    private Context context;

    public SheQunListAdapter(Context context) {
        this.context=context;
    }

    // 用新数据替换全部数据
    public void replaceAll(List<SheQunListInfo.DataListBean> dateList) {
        dataList.clear();
        // A null or empty input leaves the list cleared, so replaceAll(null) empties the view.
        if (dateList != null && dateList.size() > 0) {
            dataList.addAll(dateList);
        }
        notifyDataSetChanged();
    }

    // 向指定位置添加许多数据
    public void addData(int position, ArrayList<SheQunListInfo.DataListBean> appInfo) {
        // The position must be from 0 to the current size or addAll throws; for example, with 5
        // rows, inserting 2 at 5 appends them and notifies the range (5, 2).
        dataList.addAll(position, appInfo);
        notifyItemRangeInserted(position, appInfo.size());
    }

    // 在列表尾部添加许多数据
    public void addData(List<SheQunListInfo.DataListBean> list) {
        // The start index is read before addAll so the notified range begins at the first new row:
        // 10 rows plus 3 new notifies (10, 3).
        int startIndex = dataList.size();
        dataList.addAll(list);
        notifyItemRangeInserted(startIndex, list.size());
    }

    // 在列表尾部添加一条数据
    public void addOneData(SheQunListInfo.DataListBean data) {
        dataList.add(data);
        // Redraws the whole list even though only one row was appended.
        notifyDataSetChanged();
    }

    // 向指定位置删除单个数据
    public void removeData(int position) {
        // An out-of-range position throws from remove before any notification is sent.
        dataList.remove(position);
        notifyItemRemoved(position);
    }

    // 实现方法一：哪一个是我们的布局文件，需要重写这个方法
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shequn_list, parent, false));
    }

    // 实现方法二：绑定数据和点击事件
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OneViewHolder) {
            OneViewHolder viewHolder = (OneViewHolder) holder;
            viewHolder.setData(dataList.get(position), position);
            // The click listener is attached only if one was set before this bind, so rows bound
            // earlier get it only when they are bound again.
            if (mOnItemClickLitener != null && holder.itemView != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // the bound position goes stale after items are removed
                        int adapterPosition = holder.getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        mOnItemClickLitener.onItemClick(dataList.get(adapterPosition), adapterPosition);
                    }
                });
            }
        }

    }

    // 实现方法三: 告诉列表一共有多少条数据，这个需要重写
    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    // 实现方法四:为监听事件抽象出一个接口
    public interface OnItemClickLitener {
        void onItemClick(SheQunListInfo.DataListBean item, int position);
    }

    // 为了方便别人对点击事件的使用，通过一个setter方法回调出去
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    // 实现方法五: 创建一个ViewHolder，这里面主要是findViewById()
    public class OneViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_nicheng;
        private TextView tv_qunmingcheng;
        private TextView tv_jianjie;
        private TextView tv_chuangjianriqi;
        private CircleImageView iv_touxiang;
        private CircleImageView iv_qun_touxiang;
        private TextView tv_qunrenshu;

        public OneViewHolder(View view) {
            super(view);
            tv_nicheng = view.findViewById(R.id.tv_nicheng);
            tv_qunmingcheng = view.findViewById(R.id.tv_qunmingcheng);
            tv_jianjie = view.findViewById(R.id.tv_jianjie);
            tv_chuangjianriqi = view.findViewById(R.id.tv_chuangjianriqi);
            iv_touxiang = view.findViewById(R.id.iv_touxiang);
            iv_qun_touxiang = view.findViewById(R.id.iv_qun_touxiang);
            tv_qunrenshu = view.findViewById(R.id.tv_qunrenshu);

        }

        // 这里是赋值操作
        void setData(SheQunListInfo.DataListBean tag, int position) {
            if (tag != null) {
                // Each text field has trim() called on it, so the name, intro and group name must
                // be non-null.
                tv_nicheng.setText(tag.getU_Name().trim());
                tv_jianjie.setText(tag.getUG_Introduce().trim());
                tv_qunmingcheng.setText(tag.getUG_Name().trim());
                GlideEngine.loadImage(iv_touxiang, Uri.parse(tag.getU_Image()));
                GlideEngine.loadImage(iv_qun_touxiang, Uri.parse(tag.getUG_Image()));
                tv_chuangjianriqi.setText("创建日期:"+BaseUtil.getInstance().getDate(tag.getUG_Date()));
                // Joins the two counts with a slash; for example, 12 members of a maximum 50 shows
                // as "12/50".
                String renshu=tag.getUG_UserCount()+"/"+tag.getUG_MaxMemberCount();
                tv_qunrenshu.setText(renshu);
            }
        }


    }


}

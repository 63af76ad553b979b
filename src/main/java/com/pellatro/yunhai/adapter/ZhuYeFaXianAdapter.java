/*
 * Shows a list of posts, each with a rounded cover image, title, author name and avatar, praise
 * count and video marker, and sends praise toggles to the server. Callers fill the list through
 * replaceAll, addData, addDataToPos or removeData, and each of these tells RecyclerView which rows
 * changed. onBindViewHolder hands each bean to OneViewHolder.setData, which draws it and wires the
 * praise button. A praise click changes the bean in memory at once, then postPraise sends the post
 * id. The Context given to the constructor is cast to Activity for every request, so it must be an
 * Activity.
 */
package com.pellatro.yunhai.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.baselib.net.HttpManager;
import com.example.baselib.net.NetBean;
import com.example.baselib.net.RequestCallBack;
import com.example.baselib.utils.util.L;
import com.example.baselib.utils.util.MViewUtils;
import com.example.baselib.utils.util.MTextUtils;
import com.example.baselib.utils.util.ToastUtil;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.bean.ReleaseInfo;
import com.pellatro.yunhai.util.ThumbnailUtil;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class ZhuYeFaXianAdapter extends RecyclerView.Adapter<ZhuYeFaXianAdapter.OneViewHolder> {
    /**
     * Backing list for every adapter position; one bean per row, and it is never null because it
     * is created here and only cleared or refilled.
     */
    private ArrayList<ReleaseInfo.DataListBean> dataList = new ArrayList<>();
    /**
     * Used for Glide, dp conversion and as the Activity that owns network requests.
     */
    private Context context;
    /**
     * Optional row-click callback; rows bound while it is null get no click listener.
     */
    private OnItemClickLitener mOnItemClickLitener;

    // 定义接口
    public interface OnItemClickLitener {
        void onItemClick(ReleaseInfo.DataListBean item, int position);
    }

    /**
     * Only stores the context; the list starts empty, so getItemCount is 0 until data is added.
     */
    public ZhuYeFaXianAdapter(Context mContext) {
        this.context = mContext;

    }

    public void replaceAll(List<ReleaseInfo.DataListBean> dataListBeans) {
        dataList.clear();
        // A null or empty argument leaves the list cleared, so the screen shows no rows rather
        // than stale ones.
        if (dataListBeans != null && dataListBeans.size() > 0) {
            dataList.addAll(dataListBeans);
        }
        notifyDataSetChanged();
    }

    /**
     * pos must lie between 0 and the current size; the inserted range starts at pos, e.g. 3 beans
     * at pos 2 notify rows 2 to 4.
     */
    public void addDataToPos(int pos, ArrayList<ReleaseInfo.DataListBean> dataListBeans) {
        dataList.addAll(pos, dataListBeans);
        notifyItemRangeInserted(pos, dataListBeans.size());
    }

    public void addData(List<ReleaseInfo.DataListBean> dataListBeans) {
        // The old size is the first new index: with 10 rows, adding 5 notifies rows 10 to 14.
        int position = dataList.size();
        dataList.addAll(dataListBeans);
        notifyItemRangeInserted(position, dataListBeans.size());
    }

    /**
     * position must be a valid index; removing shifts every later row up by one.
     */
    public void removeData(int position) {
        dataList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public OneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zhuye_faxian, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OneViewHolder holder, int position) {

        // Binding state comes only from the bean, so a recycled holder is fully redrawn for its
        // new row.
        holder.setData(dataList.get(position), position);

        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the position at click time instead of using the bound position, so
                    // rows inserted or removed after binding still report the right bean.
                    int now = holder.getAdapterPosition();
                    mOnItemClickLitener.onItemClick(dataList.get(now), now);

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Returns the list size; the null check covers a list that is never null here.
        return dataList != null ? dataList.size() : 0;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Inner, not static, so it can reach context and postPraise of the adapter.
     */
    public class OneViewHolder extends RecyclerView.ViewHolder {

        private ImageView swImageView;
        private TextView tv_content, tv_username, tv_dianzanliang;
        private CircleImageView mHeadImageView;
        private ImageView iv_dianzan;
        private ImageView iv_isvideo;


        /**
         * Looks up each child once per holder so binding does not repeat findViewById.
         */
        public OneViewHolder(View itemView) {
            super(itemView);
            swImageView = itemView.findViewById(R.id.iv_item_water_fall);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_username = itemView.findViewById(R.id.tv_username);
            tv_dianzanliang = itemView.findViewById(R.id.tv_dianzan);
            mHeadImageView = itemView.findViewById(R.id.iv_usertouxiang_shouye);
            iv_dianzan = itemView.findViewById(R.id.iv_dianzan);
            iv_isvideo = itemView.findViewById(R.id.iv_isvideo);
        }

        /**
         * A null bean returns early and leaves the holder showing whatever it last displayed.
         */
        void setData(final ReleaseInfo.DataListBean data, final int position) {
            if (data == null) {
                return;
            }

            // Corner radius is 6 dp converted to pixels for this screen; the placeholder shows
            // while loading and the fallback when the image value is null.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(MViewUtils.dip2px(context, 6)))
                    .placeholder(R.drawable.bg_zhanwei_shouye)
                    .fallback(R.drawable.bg_zhanwei_shouye);

            // The thumbnail request built by ThumbnailUtil from the placeholder drawable is shown
            // until the full image arrives.
            Glide.with(context).load(data.getRI_Image()).apply(options).thumbnail(ThumbnailUtil.loadTransform(swImageView.getContext(), R.drawable.bg_zhanwei_shouye, 6)).into(swImageView);

            tv_content.setText(data.getRI_Titel());
            tv_username.setText(data.getU_Name());
            // The count is an int, so String.valueOf is needed; passing the int straight to
            // setText would be taken as a resource id.
            tv_dianzanliang.setText(String.valueOf(data.getRI_GetPraise()));
            // A flag of 0 means not praised by this user; any other value shows the selected icon.
            if (data.getRI_IsGetPraise() == 0) {
                iv_dianzan.setImageResource(R.drawable.icon_dianzan);
            } else {
                iv_dianzan.setImageResource(R.drawable.icon_dianzan_xuanzhong);
            }


            // The avatar value goes through MTextUtils.fangKong before Uri.parse and loading.
            GlideEngine.loadImage(mHeadImageView, Uri.parse(MTextUtils.fangKong(data.getU_Image())));

            // The listener is reset on every bind, so a recycled button always acts on the bean of
            // its current row.
            iv_dianzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles locally first: count 5 with flag 1 becomes count 4 with flag 0;
                    // count 5 with flag 0 becomes 6 with flag 1. Because the bean lives in
                    // dataList, the change survives rebinding.
                    if (data.getRI_IsGetPraise() == 1) {
                        data.setRI_GetPraise(data.getRI_GetPraise() - 1);
                        tv_dianzanliang.setText(String.valueOf(data.getRI_GetPraise()));
                        data.setRI_IsGetPraise(0);
                        iv_dianzan.setImageResource(R.drawable.icon_dianzan);
                    } else {
                        data.setRI_GetPraise(data.getRI_GetPraise() + 1);
                        tv_dianzanliang.setText(String.valueOf(data.getRI_GetPraise()));
                        data.setRI_IsGetPraise(1);
                        iv_dianzan.setImageResource(R.drawable.icon_dianzan_xuanzhong);
                    }
                    // Only the post id is sent, so the server decides whether this is a praise or
                    // an undo.
                    postPraise(data.getRI_ID());
                }
            });

            if (data.getRI_Media_Type() == 0) {
                iv_isvideo.setVisibility(View.GONE);
            } else if (data.getRI_Media_Type() == 1) {
                iv_isvideo.setVisibility(View.VISIBLE);
            }


        }
    }

    /**
     * 点赞
     */
    private void postPraise(int id) {


        // A POST request owned by the Activity; the cast throws if the adapter was built with a
        // non-Activity context.
        HttpManager builder = new HttpManager.Builder()
                .setHttpMethod(HttpMethod.POST)
                .build((Activity) context);

        RequestParams params = builder.params(API.getPraise);
        // The id travels as a string form field named RI_ID.
        params.addBodyParameter("RI_ID", String.valueOf(id));

        builder.request(params, new RequestCallBack<NetBean>() {
            @Override
            public void onSuccess(NetBean netBean) {
                // A code of 200 is only logged; any other code shows the server's message, and the
                // local toggle is kept either way.
                if (netBean.getCode() == 200) {
                    L.d("点赞/取消成功");
                } else {
                    ToastUtil.showLong(netBean.getErrorMessage());
                }

            }

            @Override
            public void onError(Exception ex, String errorMessage) {
                super.onError(ex, errorMessage);
            }


            @Override
            public void onFinished() {
                super.onFinished();
            }
        });


    }
}

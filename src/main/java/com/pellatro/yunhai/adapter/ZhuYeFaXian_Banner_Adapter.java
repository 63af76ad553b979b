/*
 * Drives a list whose row 0 is a banner carousel and whose other rows are post cards with praise
 * buttons. getItemViewType picks the banner holder for position 0 and the post holder elsewhere,
 * and onViewAttachedToWindow makes row 0 span every column when a StaggeredGridLayoutManager is
 * used. The banner holder fetches banner data with a GET request each time it is bound and builds
 * one clickable page per entry that opens AppWebViewActiviry with the entry's link. Post rows are
 * filled from dataList by position and send praise toggles through postPraise. Both requests cast
 * the constructor's Context to Activity, so it must be an Activity.
 */
package com.pellatro.yunhai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.angel.view.SWImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.baselib.net.HttpManager;
import com.example.baselib.net.NetBean;
import com.example.baselib.net.NetBeanS;
import com.example.baselib.net.RequestCallBack;
import com.example.baselib.utils.util.L;
import com.example.baselib.utils.util.MViewUtils;
import com.example.baselib.utils.util.MTextUtils;
import com.example.baselib.utils.util.ToastUtil;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.activity.AppWebViewActiviry;
import com.pellatro.yunhai.base.API;
import com.pellatro.yunhai.bean.BannerInfo;
import com.pellatro.yunhai.bean.ReleaseInfo;
import com.pellatro.yunhai.util.ThumbnailUtil;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class ZhuYeFaXian_Banner_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Post beans indexed by adapter position; created here and never null.
     */
    private ArrayList<ReleaseInfo.DataListBean> dataList = new ArrayList<>();
    private Context context;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * View type returned for position 0, which builds the banner holder.
     */
    private static int TYPE_TITLE = 0;
    /**
     * View type for every position after 0, which builds a post card holder.
     */
    private static int TYPE_LIST = 1;

    // 定义接口
    public interface OnItemClickLitener {
        void onItemClick(ReleaseInfo.DataListBean item, int position);
    }

    public ZhuYeFaXian_Banner_Adapter(Context mContext) {
        this.context = mContext;

    }

    /**
     * A null or empty argument just clears the list; getItemCount then still reports 1, so the
     * banner row remains.
     */
    public void replaceAll(List<ReleaseInfo.DataListBean> dataListBeans) {
        dataList.clear();
        if (dataListBeans != null && dataListBeans.size() > 0) {
            dataList.addAll(dataListBeans);
        }
        notifyDataSetChanged();
    }

    /**
     * pos must be between 0 and the current size; RecyclerView is told about the rows starting at
     * pos.
     */
    public void addDataToPos(int pos, ArrayList<ReleaseInfo.DataListBean> dataListBeans) {
        dataList.addAll(pos, dataListBeans);
        notifyItemRangeInserted(pos, dataListBeans.size());
    }

    public void addData(List<ReleaseInfo.DataListBean> dataListBeans) {
        // The old size is where the new rows start: with 4 beans, adding 2 notifies positions 4
        // and 5.
        int position = dataList.size();
        dataList.addAll(dataListBeans);
        notifyItemRangeInserted(position, dataListBeans.size());
    }

    /**
     * position must be a valid index into dataList.
     */
    public void removeData(int position) {
        dataList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two type values exist, so anything other than TYPE_TITLE gets a post card.
        if (viewType == TYPE_TITLE) {
            return new OneViewHolder_Banner(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zhuye_faxian_banner, parent, false));
        } else {
            return new OneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zhuye_faxian, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Post holders read dataList at the same index as the adapter position; otherwise the
        // holder is the banner one and loads its own data.
        if (holder instanceof OneViewHolder) {
            ((OneViewHolder) holder).setData(dataList.get(position), position);
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Position is read when clicked, so earlier inserts or removals do not
                        // send the wrong bean.
                        int now = holder.getAdapterPosition();
                        mOnItemClickLitener.onItemClick(dataList.get(now), now);

                    }
                });
            }
        } else {

            ((OneViewHolder_Banner) holder).setData(position);
        }


    }

    @Override
    public int getItemViewType(int position) {


        // Example: position 0 gives 0 and builds the banner; positions 1, 2 and on give 1.
        if (position == 0) {
            return TYPE_TITLE;
        } else {
            return TYPE_LIST;
        }
    }

    @Override
    public int getItemCount() {

        if (dataList == null) return 1;
        // Never returns 0, so the banner row exists even with no posts: an empty list gives 1, a
        // list of 3 gives 3.
        return dataList.size() > 0 ? dataList.size() : 1;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Same post card as the plain adapter, kept inner so it can use context and postPraise.
     */
    public class OneViewHolder extends RecyclerView.ViewHolder {

        private ImageView swImageView;
        private TextView tv_content, tv_username, tv_dianzanliang;
        private CircleImageView mHeadImageView;
        private ImageView iv_dianzan;
        private ImageView iv_isvideo;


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
         * A null bean returns without touching the views, which keep their previous content.
         */
        void setData(final ReleaseInfo.DataListBean data, final int position) {
            if (data == null) {
                return;
            }

            // 6 dp corners converted to pixels; the placeholder shows during loading and the
            // fallback when the image value is null.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(MViewUtils.dip2px(context, 6)))
                    .placeholder(R.drawable.bg_zhanwei_shouye)
                    .fallback(R.drawable.bg_zhanwei_shouye);


            // The thumbnail request built by ThumbnailUtil from the placeholder drawable stands in
            // until the full image is ready.
            RequestBuilder<Drawable> thumbnailBuilder = Glide.with(context).load(data.getRI_Image()).apply(options).thumbnail(ThumbnailUtil.loadTransform(swImageView.getContext(), R.drawable.bg_zhanwei_shouye, 6));
            thumbnailBuilder.thumbnail(ThumbnailUtil.loadTransform(swImageView.getContext(), R.drawable.bg_zhanwei_shouye, 6)).into(swImageView);

            tv_content.setText(data.getRI_Titel());
            tv_username.setText(data.getU_Name());
            tv_dianzanliang.setText(String.valueOf(data.getRI_GetPraise()));
            // Flag 0 draws the plain icon; any other value draws the selected one.
            if (data.getRI_IsGetPraise() == 0) {
                iv_dianzan.setImageResource(R.drawable.icon_dianzan);
            } else {
                iv_dianzan.setImageResource(R.drawable.icon_dianzan_xuanzhong);
            }


            // The avatar value goes through MTextUtils.fangKong before it is parsed as a Uri.
            GlideEngine.loadImage(mHeadImageView, Uri.parse(MTextUtils.fangKong(data.getU_Image())));

            // Reassigned on each bind so the button always refers to the bean now shown in this
            // holder.
            iv_dianzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the praise state before the request: flag 1 with count 8 becomes flag
                    // 0 with count 7, and flag 0 with count 8 becomes flag 1 with count 9.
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
                    // Sends only the post id; the result does not change the local bean.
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
     * Holds the carousel for row 0; the page list is rebuilt from the server whenever the row is
     * bound.
     */
    public class OneViewHolder_Banner extends RecyclerView.ViewHolder {

        BGABanner bgaBanner;

        public OneViewHolder_Banner(View itemView) {


            super(itemView);

            bgaBanner = itemView.findViewById(R.id.shouye_banner);

        }

        /**
         * Each bind starts a new GET, so scrolling the banner out and back in fetches it again.
         */
        void setData(final int position) {

            // Built against the Activity; a non-Activity context makes the cast throw.
            HttpManager builder = new HttpManager.Builder()
                    .setHttpMethod(HttpMethod.GET)
                    .build((Activity) context);

            RequestParams params = builder.params(API.getBannerInfo);


            builder.request(params, new RequestCallBack<NetBeanS<BannerInfo>>() {
                @Override
                public void onSuccess(NetBeanS<BannerInfo> netBeanS) {
                    // Pages are rebuilt only for code 200; other codes show the server message and
                    // leave the carousel as it was.
                    if (netBeanS.getCode() == 200) {

                        List<BannerInfo> data = netBeanS.getData();
                        List<View> list = new ArrayList<>();

                        // One page per banner entry, in server order; an empty list gives the
                        // carousel no pages.
                        for (BannerInfo item : data) {

                            // Inflated without a parent because BGABanner attaches the page views
                            // itself.
                            View view = View.inflate(context, R.layout.item_shouye_banner, null);

                            SWImageView iv = view.findViewById(R.id.iv_shouye_banner_img);
                            Glide.with(context).load(item.getSAS_Image()).into(iv);
                            // Kept in a local for each entry so every page's click opens its own
                            // link.
                            String url = item.getSAS_Link();
                            iv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // The link is passed as the LinkUrl extra for
                                    // AppWebViewActiviry to read.
                                    Intent intent = new Intent(context, AppWebViewActiviry.class);
                                    intent.putExtra("LinkUrl", url);
                                    context.startActivity(intent);

                                }
                            });
                            list.add(view);
                        }

                        // Replaces all pages in the carousel at once with the new list.
                        bgaBanner.setData(list);

                    } else {
                        ToastUtil.showLong(netBeanS.getErrorMessage());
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

    /**
     * 点赞
     */
    private void postPraise(int id) {


        // POST request tied to the Activity; the context must be one for this cast.
        HttpManager builder = new HttpManager.Builder()
                .setHttpMethod(HttpMethod.POST)
                .build((Activity) context);

        RequestParams params = builder.params(API.getPraise);
        // The post id is sent as the form field RI_ID.
        params.addBodyParameter("RI_ID", String.valueOf(id));

        builder.request(params, new RequestCallBack<NetBean>() {
            @Override
            public void onSuccess(NetBean netBean) {
                // Success is only logged; other codes show the error text and leave the local
                // praise state as toggled.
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


    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);


        // Layout params can be null or of another layout manager's type, so both are checked
        // before casting.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();

        // Row 0, the banner, spans the full width in a staggered grid; every other row has full
        // span turned off so it takes one column.
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(holder.getLayoutPosition() == 0);
        }
    }
}

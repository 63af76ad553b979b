/*
 * Backs a RecyclerView of picked images or a video for publishing, with an optional add tile after
 * the items. getItemCount and getItemViewType together decide whether that tile exists: it shows
 * when the list is empty, or when the first item is an image and fewer than MAX items are held,
 * and it then sits at index dataList.size(). Every mutator calls notifyDataSetChanged, since any
 * change can make the tile appear or vanish. Taps on items and taps on the add tile go to two
 * separately registered listeners.
 */
package com.pellatro.yunhai.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.baselib.utils.util.MViewUtils;
import com.pellatro.yunhai.R;
import com.pellatro.yunhai.util.ThumbnailUtil;
import com.pellatro.yunhai.util.view.GlideRoundTransform;
import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 发布资源图片/视频
 */

public class FaBuZiYuanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; any value
     * other than TYPE_ADD yields a normal item holder.
     */
    private static int TYPE_COMMON = 1;
    private static int TYPE_ADD = 0;

    /**
     * Cap on held items beyond which no add tile is offered: with 9 images the count is 9, with 8
     * it is 9 including the tile.
     */
    private static int MAX = 9;

    /**
     * Positions 0 to size-1 map to these items, and position size, when counted, is the add tile.
     */
    private ArrayList<ImageItem> dataList = new ArrayList<>();

    public FaBuZiYuanAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null or empty input leaves the list empty, so only the add tile shows afterwards.
     */
    public void replaceAll(List<ImageItem> list) {
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Full refreshes, as in addOneData: the add tile may come or go with the change.
     */
    public void addData(int pos, ArrayList<ImageItem> list) {
        dataList.addAll(pos, list);
        notifyDataSetChanged();
    }

    public void addData(List<ImageItem> list) {
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void addOneData(ImageItem data) {
        dataList.add(data);
        notifyDataSetChanged();
    }

    /**
     * Dropping from 9 images to 8 brings the add tile back, which the full refresh shows.
     */
    public void removeData(int pos) {
        dataList.remove(pos);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both holder types inflate with the parent's context, not the stored adapter context.
        if (viewType == TYPE_ADD) {
            return new OneViewHolder_Add(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fabu_tupianshipin_add, parent, false));
        }
        return new OneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fabu_tupianshipin, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {


        // The holder class, not the view type, picks the branch; the add tile binds no data.
        if (holder instanceof OneViewHolder) {
            ((OneViewHolder) holder).setData(dataList.get(position), position);
            // Listeners are attached only at bind time, so one registered after rows are bound
            // takes effect once those rows are rebound.
            if (mOnItemClickLitener != null && holder.itemView != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The holder's current position, and the view argument is always null.
                        mOnItemClickLitener.onItemClick(null, holder.getAdapterPosition());
                    }
                });
            }

        } else if (holder instanceof OneViewHolder_Add) {

            // The add listener receives a null view and no position.
            if (mOnAddItemClickLitener != null && holder.itemView != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnAddItemClickLitener.onItemClick(null);
                    }
                });
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        int viewtype = TYPE_COMMON;

        // An empty list yields a single position, 0, which is the add tile.
        if (dataList != null && dataList.size() == 0) {
            viewtype = TYPE_ADD;
        } else {
            // Example: with 3 images, position 3 equals the size and is below 9, so it is the add
            // tile; when the first item's mime type does not start with image, no add tile is
            // chosen.
            if (position == dataList.size() && position < MAX) {
                if (dataList.get(0).mimeType.startsWith("image")) {
                    viewtype = TYPE_ADD;
                }
            }
        }

        return viewtype;
    }

    @Override
    public int getItemCount() {
        // Empty gives 1, the tile alone; 3 images give 4; 9 images, or a list whose first item is
        // not an image, give the plain size.
        if (dataList != null && dataList.size() > 0) {
            if (dataList.size() < MAX && dataList.get(0).isImage()) {
                return dataList.size() + 1;
            }
            return dataList.size();
        }
        return 1;
    }

    public class OneViewHolder_Add extends RecyclerView.ViewHolder {
        private ImageView ivImage;

        public OneViewHolder_Add(View view) {
            super(view);
            ivImage = view.findViewById(R.id.iv_item_add);
        }

        void setData(final ImageItem data, final int position) {
        }
    }

    public class OneViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImage;

        public OneViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.iv_item_ziyuan);
        }

        /**
         * Shows the item with 3dp rounded corners, and bg_zhanwei while loading or when the source
         * is null.
         */
        void setData(final ImageItem data, final int position) {
            if (data != null) {
                RequestOptions options = new RequestOptions()
                        .transform(new GlideRoundTransform(context, MViewUtils.dip2px(context, 3)))
                        .placeholder(R.drawable.bg_zhanwei).fallback(R.drawable.bg_zhanwei);

                // When the video image URI matches the path, that URI is loaded directly;
                // otherwise a 500x500 thumbnail is built from the path, as an image or a video
                // thumbnail depending on isImage.
                if (data.getVideoImageUri().equals(data.getPath())) {
                    Glide.with(context).load(data.getVideoImageUri()).apply(options).into(ivImage);
                } else {
                    if (data.isImage()) {
                        Glide.with(context).load(ThumbnailUtil.getInstance().getImageThumbnail(data.getPath(), 500, 500)).apply(options).into(ivImage);
                    } else {
                        Glide.with(context)
                                .load(ThumbnailUtil.getInstance().getVideoThumbnail(data.getPath(), 500, 500, 1))
                                .apply(options).into(ivImage);
                    }
                }
            }
        }
    }

    //点击事件
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * Both listeners are optional; while one is null, the matching tiles get no click handler when
     * bound.
     */
    private OnItemClickLitener mOnItemClickLitener;
    private OnItemAddClickLitener mOnAddItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public void setOnItemAddClickLitener(OnItemAddClickLitener mOnAddItemClickLitener) {
        this.mOnAddItemClickLitener = mOnAddItemClickLitener;
    }

    public interface OnItemAddClickLitener {
        void onItemClick(View view);
    }

}

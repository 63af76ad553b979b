// Stand-in for the image picker library, written for this project from the app's own calls (not the library's code).
package com.ypx.imagepicker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.utils.PViewSizeUtils;

import java.util.List;
import java.util.Locale;

/** The picker grid: an optional camera tile, then one square cell per item with a selection mark (its order number when selected). */
public class PickerItemAdapter extends RecyclerView.Adapter<PickerItemAdapter.Holder> {
    public interface Callback {
        void onCameraClick();

        void onItemClick(ImageItem item, int position);
    }

    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_ITEM = 1;

    private final List<ImageItem> items;
    private final List<ImageItem> selected;
    private final IPickerPresenter presenter;
    private final boolean showCamera;
    private final int cellSize;
    private final int themeColor;
    private final Callback callback;

    public PickerItemAdapter(List<ImageItem> items, List<ImageItem> selected, IPickerPresenter presenter,
                             boolean showCamera, int cellSize, int themeColor, Callback callback) {
        this.items = items;
        this.selected = selected;
        this.presenter = presenter;
        this.showCamera = showCamera;
        this.cellSize = cellSize;
        this.themeColor = themeColor;
        this.callback = callback;
    }

    /** Position of item in list by uri or path, or -1. */
    public static int indexOf(List<ImageItem> list, ImageItem item) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSameAs(item)) {
                return i;
            }
        }
        return -1;
    }

    /** The item shown at an adapter position (null for the camera tile). */
    public ImageItem getItem(int position) {
        int i = showCamera ? position - 1 : position;
        return i < 0 ? null : items.get(i);
    }

    @Override
    public int getItemCount() {
        return items.size() + (showCamera ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return showCamera && position == 0 ? TYPE_CAMERA : TYPE_ITEM;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context c = parent.getContext();
        FrameLayout cell = new FrameLayout(c) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                super.onMeasure(widthSpec, widthSpec); // square cells
            }
        };
        int gap = PViewSizeUtils.dp(c, 1);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(gap, gap, gap, gap);
        cell.setLayoutParams(lp);
        Holder h = new Holder(cell);
        if (viewType == TYPE_CAMERA) {
            h.label = text(c, "拍照", 14);
            h.label.setBackgroundColor(0xFF333333);
            cell.addView(h.label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            cell.setOnClickListener(v -> callback.onCameraClick());
            return h;
        }
        h.image = new ImageView(c);
        h.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        h.image.setBackgroundColor(0xFF222222);
        cell.addView(h.image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int markSize = PViewSizeUtils.dp(c, 22);
        h.mark = text(c, "", 12);
        FrameLayout.LayoutParams mlp = new FrameLayout.LayoutParams(markSize, markSize, Gravity.TOP | Gravity.END);
        mlp.setMargins(gap * 4, gap * 4, gap * 4, gap * 4);
        cell.addView(h.mark, mlp);
        h.label = text(c, "", 11);
        cell.addView(h.label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));
        cell.setOnClickListener(v -> {
            int p = h.getAdapterPosition();
            if (p != RecyclerView.NO_POSITION) {
                callback.onItemClick(getItem(p), p);
            }
        });
        return h;
    }

    @Override
    public void onBindViewHolder(Holder h, int position) {
        ImageItem item = getItem(position);
        if (item == null) {
            return;
        }
        presenter.displayImage(h.image, item, cellSize, "image/gif".equalsIgnoreCase(item.mimeType));
        int index = indexOf(selected, item);
        GradientDrawable mark = new GradientDrawable();
        mark.setShape(GradientDrawable.OVAL);
        if (index >= 0) {
            mark.setColor(themeColor);
            h.mark.setText(String.valueOf(index + 1));
        } else {
            mark.setColor(0x33000000);
            mark.setStroke(PViewSizeUtils.dp(h.itemView.getContext(), 1), Color.WHITE);
            h.mark.setText("");
        }
        h.mark.setBackground(mark);
        h.itemView.setSelected(index >= 0);
        long s = item.duration / 1000;
        h.label.setText(item.isVideo() ? String.format(Locale.ROOT, "  %d:%02d", s / 60, s % 60) : "");
    }

    private static TextView text(Context c, String s, int sp) {
        TextView t = new TextView(c);
        t.setText(s);
        t.setTextSize(sp);
        t.setTextColor(Color.WHITE);
        t.setGravity(Gravity.CENTER);
        return t;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView mark;
        TextView label;

        Holder(View itemView) {
            super(itemView);
        }
    }
}

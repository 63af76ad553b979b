// Stand-in for the image picker library, written for this project from the app's own calls (not the library's code).
package com.ypx.imagepicker.activity.multi;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.adapter.PickerItemAdapter;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.ICameraExecutor;
import com.ypx.imagepicker.data.IReloadExecutor;
import com.ypx.imagepicker.data.MediaItemLoader;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.data.ProgressSceneEnum;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.utils.PViewSizeUtils;
import com.ypx.imagepicker.views.PickerUiConfig;

import java.util.ArrayList;

/**
 * The picker itself, a support Fragment: a bar (cancel, title, "完成(n/max)") over a grid of the
 * media store's images and videos. Embedded by the app (pickWithFragment) or hosted by
 * MultiImagePickerActivity (pick). The grid carries tag "picker_grid", the buttons "picker_cancel"
 * and "picker_complete".
 */
public class MultiImagePickerFragment extends Fragment implements PickerItemAdapter.Callback, ICameraExecutor, IReloadExecutor {
    public static final String ARG_PRESENTER = "picker_presenter";
    public static final String ARG_CONFIG = "picker_config";
    public static final String ARG_LAST = "picker_last";
    private static final String STATE_SELECTED = "picker_selected";
    private static final int REQ_READ_PERMISSION = 0x7201;

    private OnImagePickCompleteListener listener;
    private IPickerPresenter presenter;
    private BaseSelectConfig config;
    private final ArrayList<ImageItem> items = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private PickerItemAdapter adapter;
    private TextView completeView;
    private int themeColor;
    private DialogInterface progress;

    public static Bundle arguments(IPickerPresenter presenter, BaseSelectConfig config, ArrayList<ImageItem> last) {
        Bundle b = new Bundle();
        b.putSerializable(ARG_PRESENTER, presenter);
        b.putSerializable(ARG_CONFIG, config);
        b.putParcelableArrayList(ARG_LAST, new ArrayList<>(last));
        return b;
    }

    public void setOnImagePickCompleteListener(OnImagePickCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        presenter = (IPickerPresenter) args.getSerializable(ARG_PRESENTER);
        config = (BaseSelectConfig) args.getSerializable(ARG_CONFIG);
        ArrayList<ImageItem> start = savedInstanceState != null
                ? savedInstanceState.<ImageItem>getParcelableArrayList(STATE_SELECTED)
                : args.<ImageItem>getParcelableArrayList(ARG_LAST);
        if (start != null) {
            selected.addAll(start);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(STATE_SELECTED, new ArrayList<>(selected));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = inflater.getContext();
        PickerUiConfig ui = presenter.getUiConfig(c);
        themeColor = ui.getThemeColor(c);
        int columns = Math.max(1, ui.getPickerUiProvider().getColumnCount());
        int pad = PViewSizeUtils.dp(c, 12);

        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(ui.getPickerBackgroundColor());
        root.setClickable(true);

        LinearLayout bar = new LinearLayout(c);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad / 2, pad, pad / 2);
        TextView cancel = label(c, "取消", "picker_cancel");
        cancel.setOnClickListener(v -> cancel());
        bar.addView(cancel);
        TextView title = label(c, config.wantsImages() && config.wantsVideos() ? "图片和视频" : config.wantsVideos() ? "视频" : "图片", null);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        completeView = label(c, "", "picker_complete");
        completeView.setPadding(pad, pad / 3, pad, pad / 3);
        completeView.setOnClickListener(v -> complete());
        bar.addView(completeView);
        root.addView(bar);

        RecyclerView grid = new RecyclerView(c);
        grid.setTag("picker_grid");
        grid.setLayoutManager(new GridLayoutManager(c, columns));
        int cell = c.getResources().getDisplayMetrics().widthPixels / columns - PViewSizeUtils.dp(c, 2);
        adapter = new PickerItemAdapter(items, selected, presenter,
                config.isShowCamera() && config.wantsImages(), cell, themeColor, this);
        grid.setAdapter(adapter);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        updateComplete();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (ContextCompat.checkSelfPermission(view.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            load();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQ_READ_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQ_READ_PERMISSION) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            load();
        } else {
            presenter.tip(getContext(), "需要读取相册的权限");
        }
    }

    /** Reads the media store off the main thread; the grid fills when the main looper runs the reply. */
    private void load() {
        final Context app = getContext().getApplicationContext();
        final BaseSelectConfig cfg = config;
        final Handler main = new Handler(Looper.getMainLooper());
        progress = presenter.showProgressDialog(getActivity(), ProgressSceneEnum.loadMediaItem);
        new Thread(() -> {
            final ArrayList<ImageItem> loaded = MediaItemLoader.load(app, cfg);
            main.post(() -> onLoaded(loaded));
        }, "picker-media-load").start();
    }

    private void onLoaded(ArrayList<ImageItem> loaded) {
        dismissProgress();
        if (adapter == null) {
            return;
        }
        items.clear();
        items.addAll(loaded);
        adapter.notifyDataSetChanged();
    }

    private void dismissProgress() {
        if (progress != null) {
            try {
                progress.dismiss();
            } catch (RuntimeException windowGone) {
                // the activity went away while loading
            }
            progress = null;
        }
    }

    @Override
    public void onDestroyView() {
        dismissProgress();
        adapter = null;
        super.onDestroyView();
    }

    @Override
    public void onCameraClick() {
        if (!presenter.interceptCameraClick(getActivity(), this)) {
            takePhoto();
        }
    }

    /** The photo goes straight to the listener as the pick result. */
    @Override
    public void takePhoto() {
        if (getActivity() != null) {
            ImagePicker.takePhoto(getActivity(), "IMG_" + System.currentTimeMillis(), true, this::deliver);
        }
    }

    @Override
    public void onItemClick(ImageItem item, int position) {
        if (presenter.interceptItemClick(getActivity(), item, items, selected, config, adapter, this)) {
            return;
        }
        int index = PickerItemAdapter.indexOf(selected, item);
        int max = config.getMaxCount();
        if (index >= 0) {
            selected.remove(index);
        } else if (max == 1) {
            selected.clear();
            selected.add(item);
        } else if (config.isSinglePickImageOrVideoType() && !selected.isEmpty()
                && (item.isVideo() || selected.get(0).isVideo())) {
            presenter.tip(getContext(), selected.get(0).isVideo() == item.isVideo()
                    ? "只能选择一个视频" : "图片和视频不能同时选择");
            return;
        } else if (selected.size() >= max) {
            presenter.overMaxCountTip(getActivity(), max);
            return;
        } else {
            selected.add(item);
        }
        refresh();
    }

    /** Cancel button or back key: the presenter may take over; otherwise the hosting activity finishes. */
    public void cancel() {
        if (!presenter.interceptPickerCancel(getActivity(), new ArrayList<>(selected)) && getActivity() != null) {
            getActivity().finish();
        }
    }

    private void complete() {
        if (selected.isEmpty()) {
            presenter.tip(getContext(), "请选择图片或视频");
            return;
        }
        if (!presenter.interceptPickerCompleteClick(getActivity(), selected, config)) {
            deliver(new ArrayList<>(selected));
        }
    }

    private void deliver(ArrayList<ImageItem> result) {
        OnImagePickCompleteListener l = listener;
        if (l == null && getActivity() instanceof OnImagePickCompleteListener) {
            l = (OnImagePickCompleteListener) getActivity();
        }
        if (l != null) {
            l.onImagePickComplete(result);
        }
    }

    private void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateComplete();
    }

    private void updateComplete() {
        if (completeView == null) {
            return;
        }
        int n = selected.size();
        completeView.setText(n == 0 ? "完成" : "完成(" + n + "/" + config.getMaxCount() + ")");
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(PViewSizeUtils.dp(completeView.getContext(), 4));
        bg.setColor(n == 0 ? 0xFF666666 : themeColor);
        completeView.setBackground(bg);
    }

    private static TextView label(Context c, String text, String tag) {
        TextView t = new TextView(c);
        t.setText(text);
        t.setTag(tag);
        t.setTextSize(15);
        t.setTextColor(Color.WHITE);
        return t;
    }
}

/*
 * Plugs the image picker into this app by implementing its presenter interface: thumbnails load
 * through Glide, the picker's look comes from a black-themed PickerUiConfig using
 * RedBookUiProvider, and tips, limit warnings, progress and cancel confirmation appear as toasts
 * and dialogs. The class holds no state, so each call builds what it needs anew. Of the four
 * intercept hooks, only the cancel hook can return true, and it does so once it has put up a
 * confirmation dialog.
 */
package com.example.baselib.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.example.baselib.R;
import com.ypx.imagepicker.adapter.PickerItemAdapter;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.ICameraExecutor;
import com.ypx.imagepicker.data.IReloadExecutor;
import com.ypx.imagepicker.data.ProgressSceneEnum;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.utils.PViewSizeUtils;
import com.ypx.imagepicker.views.PickerUiConfig;
import com.ypx.imagepicker.views.redbook.RedBookUiProvider;

import java.util.ArrayList;

public class RedBookPresenter implements IPickerPresenter {
    @Override
    public void displayImage(View imageView, ImageItem imageItem, int size, boolean isGif) {
        // A content Uri takes precedence; the file path is used only when the item has none.
        if (imageItem.getUri() != null) {
            // The view must be an ImageView or the cast throws. GIF frames decode as RGB_565, two
            // bytes per pixel without alpha, while stills keep ARGB_8888 at four bytes; the size
            // argument is not used.
            Glide.with(imageView.getContext()).load(imageItem.getUri())
                    .apply(new RequestOptions().format(isGif ?
                            DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888))
                    .into((ImageView) imageView);
        } else {
            Glide.with(imageView.getContext()).load(imageItem.path)
                    .apply(new RequestOptions().format(isGif ?
                            DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888))
                    .into((ImageView) imageView);
        }

    }

    @Override
    public PickerUiConfig getUiConfig(Context context) {
        PickerUiConfig uiConfig = new PickerUiConfig();
        uiConfig.setThemeColor(R.color.colorPrimary);
        uiConfig.setShowStatusBar(false);
        uiConfig.setStatusBarColor(Color.BLACK);
        uiConfig.setPickerBackgroundColor(Color.BLACK);
        uiConfig.setFolderListOpenDirection(1);
        // The folder list margin is capped at 200 dp, converted to pixels for this context.
        uiConfig.setFolderListOpenMaxMargin(PViewSizeUtils.dp(context, 200));
        uiConfig.setPickerUiProvider(new RedBookUiProvider());
        return uiConfig;
    }

    @Override
    public void tip(Context context, String tip) {
        // A null context silently drops the tip; the toast is built on the application context,
        // not on the caller's.
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void overMaxCountTip(Context context, int maxCount) {
        if (context == null) {
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        // For maxCount 9 the message says at most 9 files may be chosen; the single button only
        // closes the dialog.
        alertDialog.setMessage("最多选择" + maxCount + "个文件");
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.create().show();
    }

    @Override
    public DialogInterface showProgressDialog(@Nullable final Activity activity, ProgressSceneEnum scene) {
        // Only the crop scene gets the cropping message; every other scene shows the loading text.
        String msg = scene == ProgressSceneEnum.crop ? "正在剪裁..." : "正在加载...";
        return ProgressDialog.show(activity, null, msg);
    }

    @Override
    public boolean interceptPickerCancel(final Activity activity, ArrayList<ImageItem> pickerItems) {
        // No dialog can be shown on a missing, finishing or destroyed activity, so false is
        // returned and the cancel goes ahead unintercepted.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setMessage("是否放弃选择？");
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirming closes the picker activity; the negative button below only dismisses
                // and keeps the selection.
                activity.finish();
            }
        });
        alertDialog.setNegativeButton("点错了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.create().show();
        // True is returned as soon as the dialog is shown, before the user answers.
        return true;
    }

    /**
     * Returning false here and in the two hooks below declines to intercept camera, item and
     * complete clicks.
     */
    @Override
    public boolean interceptCameraClick(@Nullable Activity activity, ICameraExecutor executor) {
        return false;
    }

    @Override
    public boolean interceptItemClick(@Nullable Activity activity, ImageItem item, ArrayList<ImageItem> items, ArrayList<ImageItem> selectedItems, BaseSelectConfig config, PickerItemAdapter adapter, @Nullable IReloadExecutor reloadExecutor) {
        return false;
    }

    @Override
    public boolean interceptPickerCompleteClick(Activity activity, ArrayList<ImageItem> selected, BaseSelectConfig config) {
        return false;
    }
}

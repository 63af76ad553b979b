// Stand-in for the image picker library, written for this project from the app's own calls (not the library's code).
package com.ypx.imagepicker.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.view.View;

import com.ypx.imagepicker.adapter.PickerItemAdapter;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.ICameraExecutor;
import com.ypx.imagepicker.data.IReloadExecutor;
import com.ypx.imagepicker.data.ProgressSceneEnum;
import com.ypx.imagepicker.views.PickerUiConfig;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the app supplies to the picker: image loading, look, messages, and hooks that may take over
 * a click. Serializable because it travels to the picker screen in the intent.
 */
public interface IPickerPresenter extends Serializable {
    /** Shows an item in a grid cell; view is an ImageView, size the cell width in pixels. */
    void displayImage(View view, ImageItem item, int size, boolean isGif);

    /** Asked once when the picker builds its screen. */
    PickerUiConfig getUiConfig(Context context);

    /** A short message, e.g. when images and a video would be mixed or nothing is selected. */
    void tip(Context context, String msg);

    /** Called when an item is tapped while maxCount items (more than one) are already selected. */
    void overMaxCountTip(Context context, int maxCount);

    /** Shown while the media store is read; dismissed through the returned interface (may be null). */
    DialogInterface showProgressDialog(@Nullable Activity activity, ProgressSceneEnum scene);

    /** Cancel (back key or the cancel button). True: handled here; false: the picker's activity finishes. */
    boolean interceptPickerCancel(Activity activity, ArrayList<ImageItem> selectedList);

    /** Camera tile tapped. True: handled here; false: the picker takes a photo through executor. */
    boolean interceptCameraClick(@Nullable Activity activity, ICameraExecutor executor);

    /** Item tapped. True: handled here; false: the picker selects or unselects it. */
    boolean interceptItemClick(@Nullable Activity activity, ImageItem item, ArrayList<ImageItem> items,
                               ArrayList<ImageItem> selectedItems, BaseSelectConfig config,
                               PickerItemAdapter adapter, @Nullable IReloadExecutor reloadExecutor);

    /** Complete tapped with at least one item. True: handled here; false: the listener receives the items. */
    boolean interceptPickerCompleteClick(Activity activity, ArrayList<ImageItem> selectedList, BaseSelectConfig config);
}

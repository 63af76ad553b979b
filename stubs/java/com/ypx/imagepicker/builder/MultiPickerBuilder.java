// Stand-in for the image picker library, written for this project from the app's own calls (not the library's code).
package com.ypx.imagepicker.builder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.activity.MultiImagePickerActivity;
import com.ypx.imagepicker.activity.PickerResultFragment;
import com.ypx.imagepicker.activity.multi.MultiImagePickerFragment;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.util.ArrayList;
import java.util.Set;

/** Collects the pick settings, then opens the picker screen (pick) or returns it as a fragment (pickWithFragment). */
public class MultiPickerBuilder {
    private final IPickerPresenter presenter;
    private final BaseSelectConfig config = new BaseSelectConfig();
    private final ArrayList<ImageItem> lastImageList = new ArrayList<>();

    public MultiPickerBuilder(IPickerPresenter presenter) {
        if (presenter == null) {
            throw new IllegalArgumentException("presenter is null");
        }
        this.presenter = presenter;
    }

    /** Default 9. */
    public MultiPickerBuilder setMaxCount(int maxCount) {
        config.setMaxCount(maxCount);
        return this;
    }

    /** Types to list (default all). */
    public MultiPickerBuilder mimeTypes(Set<MimeType> mimeTypes) {
        config.setMimeTypes(mimeTypes);
        return this;
    }

    /** Types never listed, whatever mimeTypes says. */
    public MultiPickerBuilder filterMimeTypes(MimeType... types) {
        if (types != null) {
            for (MimeType t : types) {
                config.addFilterMimeType(t);
            }
        }
        return this;
    }

    /** A camera tile first in the grid (only when images are listed). */
    public MultiPickerBuilder showCamera(boolean showCamera) {
        config.setShowCamera(showCamera);
        return this;
    }

    /** Either images (up to the max count) or a single video, never both. */
    public MultiPickerBuilder setSinglePickImageOrVideoType(boolean single) {
        config.setSinglePickImageOrVideoType(single);
        return this;
    }

    /** Items shown as already selected when the picker opens (matched by uri or path). */
    public MultiPickerBuilder setLastImageList(ArrayList<ImageItem> list) {
        lastImageList.clear();
        if (list != null) {
            lastImageList.addAll(list);
        }
        return this;
    }

    /** Opens the picker screen; listener receives the items when the user completes. activity must be a support FragmentActivity. */
    public void pick(Activity activity, OnImagePickCompleteListener listener) {
        Intent intent = new Intent(activity, MultiImagePickerActivity.class);
        intent.putExtras(arguments());
        PickerResultFragment.startPicker(ImagePicker.asFragmentActivity(activity), intent, listener);
    }

    /** The picker as a support Fragment to embed; listener receives the items when the user completes. */
    public MultiImagePickerFragment pickWithFragment(OnImagePickCompleteListener listener) {
        MultiImagePickerFragment fragment = new MultiImagePickerFragment();
        fragment.setArguments(arguments());
        fragment.setOnImagePickCompleteListener(listener);
        return fragment;
    }

    private Bundle arguments() {
        return MultiImagePickerFragment.arguments(presenter, config, lastImageList);
    }
}

// Stand-in for the image picker library, written for this project from the app's own calls (not the library's code).
package com.ypx.imagepicker;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.ypx.imagepicker.activity.PickerResultFragment;
import com.ypx.imagepicker.builder.MultiPickerBuilder;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

/** Entry points: a multi-pick builder, and a single photo from the camera. */
public final class ImagePicker {
    private ImagePicker() {
    }

    public static MultiPickerBuilder withMulti(IPickerPresenter presenter) {
        return new MultiPickerBuilder(presenter);
    }

    /**
     * Starts the camera (ACTION_IMAGE_CAPTURE) for a JPEG named name + ".jpg" in the app's external
     * pictures folder, and hands it to listener as one image item. With copyInDCIM a copy is also
     * added to the media store under DCIM/Camera. Nothing is called when the user cancels.
     */
    public static void takePhoto(Activity activity, String name, boolean copyInDCIM, OnImagePickCompleteListener listener) {
        PickerResultFragment.takePhoto(asFragmentActivity(activity), name, copyInDCIM, listener);
    }

    public static FragmentActivity asFragmentActivity(Activity activity) {
        if (activity instanceof FragmentActivity) {
            return (FragmentActivity) activity;
        }
        throw new IllegalArgumentException("the picker needs a support FragmentActivity, got " + activity);
    }
}

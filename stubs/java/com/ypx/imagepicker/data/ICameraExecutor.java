// Stand-in for the image picker library, written for this project from the app's own calls (not the library's code).
package com.ypx.imagepicker.data;

/** Handed to IPickerPresenter.interceptCameraClick: a presenter that intercepts may still take the photo through it. */
public interface ICameraExecutor {
    void takePhoto();
}

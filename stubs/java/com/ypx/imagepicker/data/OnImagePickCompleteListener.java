// Stand-in for the image picker library, written for this project from the app's own calls (not the library's code).
package com.ypx.imagepicker.data;

import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/** Receives the chosen items (never empty) when a pick or a photo completes; not called on cancel. */
public interface OnImagePickCompleteListener {
    void onImagePickComplete(ArrayList<ImageItem> items);
}

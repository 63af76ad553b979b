// Stand-in for the image picker library, written for this project from the app's own calls (not the library's code).
package com.ypx.imagepicker.data;

import com.ypx.imagepicker.bean.ImageItem;

import java.util.List;

/** Handed to IPickerPresenter.interceptItemClick: replaces the picker's selection and redraws it. */
public interface IReloadExecutor {
    void reloadPickerWithList(List<ImageItem> selectedList);
}

// Stand-in for the image picker library, written for this project from the app's own calls (not the library's code).
package com.ypx.imagepicker.data;

/** Handed to IPickerPresenter.interceptItemClick; the app calls nothing on it. */
public interface IReloadExecutor {
}

// Stand-in for the image picker library, written for this project from the app's own calls (not the library's code).
package com.ypx.imagepicker.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

/** Colours and layout the presenter asks for. */
public class PickerUiConfig {
    private int themeColor = 0xFF1E6FD9;
    private boolean showStatusBar = true;
    private int statusBarColor = Color.BLACK;
    private int pickerBackgroundColor = Color.BLACK;
    private PickerUiProvider pickerUiProvider = new PickerUiProvider();

    /** Either a colour or a colour resource id (the app passes R.color.colorPrimary). */
    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    /** The theme colour, resolved through the resources when it was given as a colour resource id. */
    public int getThemeColor(Context context) {
        try {
            if ("color".equals(context.getResources().getResourceTypeName(themeColor))) {
                return context.getResources().getColor(themeColor);
            }
        } catch (Resources.NotFoundException notAnId) {
            // a plain colour value
        }
        return themeColor;
    }

    public boolean isShowStatusBar() {
        return showStatusBar;
    }

    public void setShowStatusBar(boolean showStatusBar) {
        this.showStatusBar = showStatusBar;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public int getPickerBackgroundColor() {
        return pickerBackgroundColor;
    }

    public void setPickerBackgroundColor(int pickerBackgroundColor) {
        this.pickerBackgroundColor = pickerBackgroundColor;
    }

    /** Accepted and ignored: this stand-in has no folder list. */
    public void setFolderListOpenDirection(int direction) {
    }

    /** Accepted and ignored: this stand-in has no folder list. */
    public void setFolderListOpenMaxMargin(int margin) {
    }

    public PickerUiProvider getPickerUiProvider() {
        return pickerUiProvider;
    }

    public void setPickerUiProvider(PickerUiProvider provider) {
        this.pickerUiProvider = provider == null ? new PickerUiProvider() : provider;
    }
}

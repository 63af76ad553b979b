// Stand-in for the image picker library, written for this project from the app's own calls (not the library's code).
package com.ypx.imagepicker.views;

/** Decides the picker's grid layout. */
public class PickerUiProvider {
    public int getColumnCount() {
        return 4;
    }
}

// Stand-in for the image picker library, written for this project from the app's own calls (not the library's code).
package com.ypx.imagepicker.views.redbook;

import com.ypx.imagepicker.views.PickerUiProvider;

/** The UI provider the app's presenter names; it keeps the default four-column grid. */
public class RedBookUiProvider extends PickerUiProvider {
}

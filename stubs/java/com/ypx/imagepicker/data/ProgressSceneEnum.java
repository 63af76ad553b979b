// Stand-in for the image picker library, written for this project from the app's own calls (not the library's code).
package com.ypx.imagepicker.data;

/** Why the picker asks the presenter for a progress dialog. This stand-in only loads (it never crops). */
public enum ProgressSceneEnum {
    loadMediaItem,
    crop
}

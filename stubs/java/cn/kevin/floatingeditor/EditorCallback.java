/*
 * Stand-in for floatingeditor's EditorCallback (cn.kevin.floatingeditor), written for this
 * project: hears what happens in the pop-up editor.
 */
package cn.kevin.floatingeditor;

import android.view.ViewGroup;

public interface EditorCallback {
    void onCancel();

    void onSubmit(String content);

    /** The editor's layout has been put on screen; rootView is its top view. */
    void onAttached(ViewGroup rootView);
}

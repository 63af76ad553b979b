/*
 * Stand-in for floatingeditor's EditorHolder (cn.kevin.floatingeditor), written for this project:
 * the layout the pop-up editor shows and the ids of its cancel button, submit button and text
 * field.
 */
package cn.kevin.floatingeditor;

import java.io.Serializable;

public class EditorHolder implements Serializable {

    final int layoutResId;
    final int cancelViewId;
    final int submitViewId;
    final int editTextId;

    public EditorHolder(int layoutResId, int cancelViewId, int submitViewId, int editTextId) {
        this.layoutResId = layoutResId;
        this.cancelViewId = cancelViewId;
        this.submitViewId = submitViewId;
        this.editTextId = editTextId;
    }
}

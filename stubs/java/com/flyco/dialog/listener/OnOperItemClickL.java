/*
 * Stand-in for FlycoDialog's OnOperItemClickL (com.flyco.dialog.listener), written for this
 * project: a tap on one item of an ActionSheetDialog.
 */
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}

/*
 * Stand-in for FlycoDialog's OnBtnClickL (com.flyco.dialog.listener), written for this project:
 * a tap on one button of a MaterialDialog.
 */
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}

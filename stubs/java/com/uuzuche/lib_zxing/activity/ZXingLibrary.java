/*
 * Stand-in for ZXingLibrary of zxing-library (com.uuzuche.lib_zxing.activity), written for this
 * project. The app only initialises it (nothing scans codes), so initialising does nothing.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    private ZXingLibrary() {
    }

    public static void initDisplayOpinion(Context context) {
    }
}

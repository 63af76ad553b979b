/*
 * Stand-in for ZXingLibrary of zxing-library (com.uuzuche.lib_zxing.activity), written for this
 * project. The app only initialises it (nothing scans codes), so it keeps the display metrics a
 * scanner screen would be laid out with.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public class ZXingLibrary {

    private static DisplayMetrics displayMetrics;

    private ZXingLibrary() {
    }

    public static void initDisplayOpinion(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
    }
}

/*
 * Converts dp to pixels and switches views between shown and gone.
 */
package com.example.baselib.utils.util;

import android.content.Context;
import android.view.View;

public class MViewUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds instead of truncating: 3 dp at density 1.5 is 4.5, which gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void hide(View v) {
        v.setVisibility(View.GONE);
    }

    public static void show(View v) {
        v.setVisibility(View.VISIBLE);
    }
}

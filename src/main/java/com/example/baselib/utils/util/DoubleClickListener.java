/*
 * Turns a pair of quick clicks into one onDoubleClick call, timing them with uptime so that
 * wall-clock changes do not matter.
 */
package com.example.baselib.utils.util;

import android.os.SystemClock;
import android.view.View;

/**
 * 双击监听：两次点击间隔小于 DOUBLE_TIME 时回调 onDoubleClick。
 */
public abstract class DoubleClickListener implements View.OnClickListener {
    private static final long DOUBLE_TIME = 400;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime < DOUBLE_TIME) {
            // Clearing the time makes a third quick click start a new pair: clicks at 1000, 1300
            // and 1500 fire once, at 1300.
            lastClickTime = 0;
            onDoubleClick(v);
        } else {
            lastClickTime = now;
        }
    }

    public abstract void onDoubleClick(View v);
}

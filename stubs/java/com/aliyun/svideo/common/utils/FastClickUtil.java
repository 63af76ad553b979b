/*
 * Stand-in for FastClickUtil of Aliyun's short-video demo (com.aliyun.svideo.common.utils),
 * written for this project: tells a repeated tap from a first one, so a screen is not opened twice.
 */
package com.aliyun.svideo.common.utils;

import android.os.SystemClock;

public class FastClickUtil {

    private static final long INTERVAL_MS = 800;
    private static String lastName;
    private static long lastTime;

    private FastClickUtil() {
    }

    /** True when the same screen (by name) was asked for less than 800 ms before. */
    public static synchronized boolean isFastClickActivity(String activityName) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = activityName != null && activityName.equals(lastName)
                && now - lastTime < INTERVAL_MS;
        lastName = activityName;
        lastTime = now;
        return fast;
    }
}

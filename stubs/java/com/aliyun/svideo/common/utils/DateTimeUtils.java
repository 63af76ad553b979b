/*
 * Stand-in for DateTimeUtils of Aliyun's short-video demo (com.aliyun.svideo.common.utils),
 * written for this project: a play time in milliseconds as minutes:seconds.
 */
package com.aliyun.svideo.common.utils;

import java.util.Locale;

public class DateTimeUtils {

    private DateTimeUtils() {
    }

    /** 65400 gives "01:05"; minutes go past 59 rather than showing hours. */
    public static String formatMs(long ms) {
        long seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}

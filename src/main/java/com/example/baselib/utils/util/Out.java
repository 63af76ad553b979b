/*
 * Static logging helpers with a default tag, like L but with an info level and an explicit tag on
 * errors.
 */
package com.example.baselib.utils.util;

import android.util.Log;

/**
 * baselib 内部日志输出；消息为 null 时记为 "null"。
 */
public class Out {
    private static final String TAG = "baselib";

    public static void d(String msg) {
        // Delegates so that the default tag goes through the same null handling.
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }
}

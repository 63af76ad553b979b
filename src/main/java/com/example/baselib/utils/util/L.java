/*
 * Static shortcuts to Android logging, with a fixed default tag.
 */
package com.example.baselib.utils.util;

import android.util.Log;

/**
 * 日志工具，默认 TAG；消息为 null 时记为 "null"。
 */
public class L {
    private static final String TAG = "yunhai";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null tag or message into text, so null never reaches Log.
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}

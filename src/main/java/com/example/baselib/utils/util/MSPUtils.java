/*
 * Reads and writes strings and booleans in one private preferences file that every instance
 * shares.
 */
package com.example.baselib.utils.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装；字符串默认 ""。
 */
public class MSPUtils {
    private static final String NAME = "yunhai_sp";
    private final SharedPreferences sp;

    public MSPUtils(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void setString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // it sees the new value; storing null removes the key.
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}

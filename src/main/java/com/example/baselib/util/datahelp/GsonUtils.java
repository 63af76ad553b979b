/*
 * Static wrappers around one shared Gson that write objects or maps as JSON and read JSON into a
 * given class.
 */
package com.example.baselib.util.datahelp;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Gson 封装
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJSON(Object o) {
        return GSON.toJson(o);
    }

    public static String MapToJSON(Map<String, Object> m) {
        return GSON.toJson(m);
    }

    public static <T> T parseJson(String json, Class<T> c) {
        return GSON.fromJson(json, c);
    }
}

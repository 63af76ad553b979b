/*
 * Uses reflection over a bean's declared fields to list the empty ones, show the message for the
 * first required field that is empty, and copy every field into a request body as text.
 * CheckNullByToast takes the list that CheckNullByReflect4Keys returns.
 */
package com.example.baselib.utils.util;

import org.xutils.http.RequestParams;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 反射方式的表单工具
 */
public class BaseTools {

    /**
     * 返回 bean 中为空的字段名（null、空字符串、数值 0），keys 中的字段不检查
     */
    public static List<String> CheckNullByReflect4Keys(Object bean, String[] keys) {
        // keys must not be null; pass an empty array to check every field.
        List<String> skip = Arrays.asList(keys);
        List<String> nullFields = new ArrayList<>();
        // Only fields declared on the bean's own class are seen, static ones included; synthetic
        // ones, such as an inner class's outer reference, are skipped.
        for (Field f : bean.getClass().getDeclaredFields()) {
            if (skip.contains(f.getName()) || f.isSynthetic()) {
                continue;
            }
            f.setAccessible(true);
            try {
                Object value = f.get(bean);
                // A String holding "null" counts as empty, as do 0 and 0.0 in any Number type;
                // false and whitespace do not.
                if (value == null || MTextUtils.isEmpty(String.valueOf(value))
                        || (value instanceof Number && ((Number) value).doubleValue() == 0)) {
                    nullFields.add(f.getName());
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return nullFields;
    }

    /**
     * 按 map 的顺序找到第一个为空的字段，提示它的信息并返回 false；都不为空返回 true
     */
    public static boolean CheckNullByToast(Map<String, String> fieldToMessage, List<String> nullFields) {
        // The first empty field in the map's iteration order decides the message, so a
        // LinkedHashMap keeps the form's order.
        for (Map.Entry<String, String> entry : fieldToMessage.entrySet()) {
            if (nullFields.contains(entry.getKey())) {
                ToastUtil.showLong(entry.getValue());
                return false;
            }
        }
        return true;
    }

    /**
     * 把 bean 的每个字段按字段名加入请求体
     */
    public static RequestParams testReflect(Object bean, RequestParams params) {
        for (Field f : bean.getClass().getDeclaredFields()) {
            if (f.isSynthetic()) {
                continue;
            }
            f.setAccessible(true);
            try {
                // A null field is sent as the text "null".
                params.addBodyParameter(f.getName(), String.valueOf(f.get(bean)));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return params;
    }
}

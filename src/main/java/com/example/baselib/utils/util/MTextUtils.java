/*
 * Null-tolerant string checks and conversions, all built on one rule for what counts as empty.
 */
package com.example.baselib.utils.util;

/**
 * 文本判空工具：null、"" 和 "null" 都算空。
 */
public class MTextUtils {

    public static boolean isEmpty(String s) {
        // Whitespace such as " " is not empty.
        return s == null || s.length() == 0 || "null".equals(s);
    }

    public static boolean notEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * 防空：空值返回 ""，否则原样返回
     */
    public static String fangKong(String s) {
        return isEmpty(s) ? "" : s;
    }

    /**
     * 十进制整数，空或不是数字时返回 defaultValue
     */
    public static int formatInt(String s, int defaultValue) {
        if (isEmpty(s)) {
            return defaultValue;
        }
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42, while "4.2" or a value beyond
            // int range gives defaultValue.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}

package com.netease.cc.utils;

/**
 * Text helpers for the room's code.
 */
public class StringUtil {
    public static String format(String template, Object... args) {
        return String.format(template, args);
    }

    /**
     * 0 for text that is not a whole number.
     */
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }
}

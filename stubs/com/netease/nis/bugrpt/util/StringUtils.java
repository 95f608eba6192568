package com.netease.nis.bugrpt.util;

/** Stand-in for the crash-reporting SDK's string helpers. */
public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The first maxLength characters of s; null stays null. */
    public static String truncate(String s, int maxLength) {
        return s == null || s.length() <= maxLength ? s : s.substring(0, maxLength);
    }
}

/*
 * Passes network log lines on to AppLog under the caller's tag, or under the tag NetLog when none
 * is given.
 */
package com.netease.cc.common.log;

/**
 * The log of the room's network work.
 */
public class NetLog {
    private static final String TAG = "NetLog";

    public static void debug(String tag, String msg) {
        AppLog.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        AppLog.info(tag, msg);
    }

    public static void warn(String tag, String msg, boolean upload) {
        AppLog.warn(tag, msg);
    }

    /**
     * String.valueOf writes a null message as the text "null".
     */
    public static void error(String tag, String msg) {
        AppLog.error(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void debugFormat(String tag, String format, Object... args) {
        AppLog.debug(tag, String.format(format, args));
    }

    /**
     * Writes the throwable's toString only, not its stack trace.
     */
    public static void error(String tag, Throwable e) {
        AppLog.error(tag, String.valueOf(e));
    }
}

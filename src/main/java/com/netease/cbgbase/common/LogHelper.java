/*
 * Wraps android.util.Log: d and both log methods write debug lines only while IS_DEBUG is true,
 * and e always writes. The one-argument forms use the tag cbg.
 */
package com.netease.cbgbase.common;

import android.util.Log;

/**
 * The app's log: debug lines only while IS_DEBUG is set, errors always.
 */
public class LogHelper {
    private static final String TAG = "cbg";
    /**
     * Starts false, so debug lines are dropped until something sets it.
     */
    public static boolean IS_DEBUG = false;

    public static void d(String tag, String msg) {
        if (IS_DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void log(String msg) {
        d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

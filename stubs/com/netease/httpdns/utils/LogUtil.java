package com.netease.httpdns.utils;

import android.util.Log;

/**
 * Stand-in for the HttpDNS SDK's log: the Android log.
 */
public class LogUtil {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}

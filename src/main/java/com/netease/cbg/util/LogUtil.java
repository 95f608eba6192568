package com.netease.cbg.util;

import android.util.Log;

import com.netease.cbgbase.common.LogHelper;

/**
 * Logs what the app catches, through the app's log (LogHelper).
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        LogHelper.d(tag, msg);
    }

    public static void logException(Throwable throwable) {
        LogHelper.e(Log.getStackTraceString(throwable));
    }
}

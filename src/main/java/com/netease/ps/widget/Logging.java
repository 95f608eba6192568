package com.netease.ps.widget;

import android.util.Log;

import com.netease.cbgbase.common.LogHelper;

/**
 * The share library's log, written to the app's.
 */
public class Logging {
    public static void logStackTrace(Throwable throwable) {
        LogHelper.e("unisharer", Log.getStackTraceString(throwable));
    }
}

package com.netease.cbg.util;

/**
 * Reports an exception that the app caught and went on from (the app's log, LogUtil).
 */
public class ErrorReporter {
    public static void report(Throwable throwable) {
        LogUtil.logException(throwable);
    }
}

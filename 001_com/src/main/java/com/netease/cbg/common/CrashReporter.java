package com.netease.cbg.common;

import com.netease.nis.bugrpt.CrashHandler;

/**
 * Reports errors the app caught to the crash-reporting SDK.
 */
public class CrashReporter {
    private static final CrashReporter sInstance = new CrashReporter();

    public static CrashReporter getInstance() {
        return sInstance;
    }

    public void reportException(Throwable e) {
        CrashHandler.uploadCatchedException(e);
    }

    public void reportError(Throwable e) {
        reportException(e);
    }
}

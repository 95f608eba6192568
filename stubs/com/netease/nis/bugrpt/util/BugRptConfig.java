package com.netease.nis.bugrpt.util;

/** Stand-in for the crash-reporting SDK's settings: how long a report waits before it is sent. */
public class BugRptConfig {
    private static final BugRptConfig sInstance = new BugRptConfig();
    public long delayMillis;

    public static BugRptConfig getInstance() {
        return sInstance;
    }
}

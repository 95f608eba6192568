package com.netease.cbg.common;

/**
 * Whether auto issue (the app putting an item on sale step by step) is on.
 */
public class AutoIssueConfig {
    private static boolean sEnabled;

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }
}

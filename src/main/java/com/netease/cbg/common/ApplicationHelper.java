package com.netease.cbg.common;

import android.app.Application;

import com.netease.cbgbase.common.ActivityStack;

/**
 * App-wide helpers that the main screen starts: from here on the activity stack is tracked.
 */
public class ApplicationHelper {
    public static void init(Application application) {
        ActivityStack.getInstance();
    }
}

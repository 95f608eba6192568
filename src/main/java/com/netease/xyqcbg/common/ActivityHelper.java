package com.netease.xyqcbg.common;

import android.app.Activity;

import com.netease.cbgbase.common.ActivityStack;

/**
 * Screen set-up shared by the main screens: the activity stack follows the app from the first
 * one on.
 */
public class ActivityHelper {
    public static void init(Activity activity) {
        ActivityStack.getInstance().register(activity);
    }
}

package com.netease.cc.utils;

import android.view.View;

/**
 * Runs a job once the view's current layout pass is over.
 */
public class ViewUtils {
    public static void tryDelayJob(View view, Runnable job) {
        view.post(job);
    }
}

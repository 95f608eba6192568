package com.netease.cbgbase.common;

import android.app.Activity;

/**
 * Registered by CommApp: counts the started activities, so the app knows whether it is in front.
 */
public class ActivityLifecycleHandler extends SimpleActivityLifecycleCallbacks {
    private static final ActivityLifecycleHandler sInstance = new ActivityLifecycleHandler();
    private int mStartedCount;

    public static ActivityLifecycleHandler getInstance() {
        return sInstance;
    }

    public boolean isApplicationVisible() {
        return mStartedCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedCount--;
    }
}

package com.netease.cbgbase.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered by CommApp: counts the started activities, so the app knows whether it is in front.
 */
public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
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

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

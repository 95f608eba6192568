package com.netease.cbgbase.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities in the order they last came to the front; the top one is the screen
 * the user sees. It follows the activities once an activity registers it.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static final ActivityStack sInstance = new ActivityStack();
    private final List<Activity> mActivities = new ArrayList<>();
    private Application mApplication;

    public static ActivityStack getInstance() {
        return sInstance;
    }

    /** Starts following the app's activities, with this one as the top. */
    public void register(Activity activity) {
        if (mApplication != activity.getApplication()) {
            mApplication = activity.getApplication();
            mApplication.registerActivityLifecycleCallbacks(this);
            mActivities.clear();
        }
        onActivityResumed(activity);
    }

    public Activity getTopActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        onActivityResumed(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}

package com.netease.cbgbase.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.netease.cbgbase.CommApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities in the order they last came to the front; tracking starts with the
 * first getInstance().
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static ActivityStack sInstance;
    private final List<Activity> mActivities = new ArrayList<>();
    private int mStartedCount;

    public static synchronized ActivityStack getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityStack();
            ((Application) CommApp.getContext()).registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    /** Puts the activity on top (tracking already follows the app from the first getInstance()). */
    public void register(Activity activity) {
        onActivityCreated(activity, null);
    }

    /** The activity resumed last that is still alive, null when none. */
    public Activity getTopActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /** How many of the app's activities are alive. */
    public int getActivityCount() {
        return mActivities.size();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        onActivityCreated(activity, null);
        if (mStartedCount == 0) {
            // a resumed activity is started even if its start came before tracking began
            mStartedCount = 1;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    /** Whether one of the app's activities is started (visible). */
    public boolean isForeground() {
        return mStartedCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mStartedCount > 0) {
            mStartedCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}

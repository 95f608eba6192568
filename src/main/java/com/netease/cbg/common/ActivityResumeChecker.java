package com.netease.cbg.common;

import android.app.Activity;

/**
 * Runs when a main screen resumes: the signed-in user's data is fetched again when forced or when
 * the last fetch from here is more than five minutes old.
 */
public class ActivityResumeChecker {
    private static final ActivityResumeChecker sInstance = new ActivityResumeChecker();
    private static final long INTERVAL = 5 * 60 * 1000;
    private long mLastCheckTime;

    public static ActivityResumeChecker getInstance() {
        return sInstance;
    }

    public void check(Activity activity, boolean force) {
        long now = System.currentTimeMillis();
        if (LoginInformation.checkIsLogin() && (force || now - mLastCheckTime > INTERVAL)) {
            mLastCheckTime = now;
            UserData.get().requestUpdate(activity);
        }
    }
}

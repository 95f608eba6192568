package com.netease.cbg.common;

import com.netease.cbgbase.common.TaskThreaPool;

/**
 * The work the app does once per launch, off the main thread: the tracked events queued so far
 * are sent.
 */
public class LaunchTaskManager {
    private static final LaunchTaskManager sInstance = new LaunchTaskManager();
    private boolean mStarted;

    public static LaunchTaskManager getInstance() {
        return sInstance;
    }

    public synchronized void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        TaskThreaPool.get().execute(() -> TrackerHelper.get().sendAll());
    }
}

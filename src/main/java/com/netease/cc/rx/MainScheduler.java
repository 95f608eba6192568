/*
 * Gives Rx code the Android main-thread scheduler, for delivering results on the UI thread.
 */
package com.netease.cc.rx;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The main thread's scheduler.
 */
public class MainScheduler {
    public static Scheduler get() {
        return AndroidSchedulers.mainThread();
    }
}

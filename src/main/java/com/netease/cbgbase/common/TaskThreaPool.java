/*
 * A single shared cached thread pool: execute runs each task on an idle thread or on a new one,
 * with no limit on the thread count.
 */
package com.netease.cbgbase.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared pool for background tasks.
 */
public class TaskThreaPool {
    private static final TaskThreaPool sInstance = new TaskThreaPool();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static TaskThreaPool get() {
        return sInstance;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}

package com.netease.cbgbase.common;

import com.netease.cbgbase.utils.HandlerUtil;

/**
 * Runs a task on the app's pool, then its follow-up on the main thread.
 */
public class TaskRunner {
    public static void run(final Runnable task, final Runnable onDone) {
        TaskThreaPool.get().execute(new Runnable() {
            @Override
            public void run() {
                task.run();
                HandlerUtil.getMainHandler().post(onDone);
            }
        });
    }
}

package com.netease.cc.utils;

import com.netease.cbgbase.utils.HandlerUtil;

/**
 * Runs the room's work on the main thread.
 */
public class UiThread {
    public static void post(Runnable runnable) {
        HandlerUtil.getUIHandler().post(runnable);
    }
}

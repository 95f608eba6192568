package com.netease.cbgbase.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Handlers on the main (UI) thread; the callers name it getUIHandler or getMainHandler.
 */
public class HandlerUtil {
    public static Handler getUIHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static Handler getMainHandler() {
        return getUIHandler();
    }
}

/*
 * Shows toasts by text or string resource. Calls made off the main thread are reposted to the main
 * looper and re-enter the same overload there.
 */
package com.netease.cbgbase.utils;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts, shown on the main thread whichever thread asks.
 */
public class ToastUtils {
    public static void show(final Context context, final String msg) {
        // Off the main thread, the same call is posted to the main handler and this call returns.
        // The toast is therefore shown exactly once, on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            HandlerUtil.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    show(context, msg);
                }
            });
            return;
        }
        // Always LENGTH_SHORT for this overload.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** The string resource's text, for the given Toast duration. */
    public static void show(final Context context, final int resId, final int duration) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            HandlerUtil.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    show(context, resId, duration);
                }
            });
            return;
        }
        Toast.makeText(context, resId, duration).show();
    }

    public static void show(Context context, int resId) {
        // The text is resolved on the caller's thread, then takes the String path and so shows for
        // the short duration.
        show(context, context.getString(resId));
    }

    /** The text, for the given Toast duration. */
    public static void show(final Context context, final String msg, final int duration) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            HandlerUtil.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    show(context, msg, duration);
                }
            });
            return;
        }
        Toast.makeText(context, msg, duration).show();
    }
}

package com.netease.cbg.common;

import android.content.Context;

import com.netease.cbgbase.utils.PermissionUtil;

/**
 * Starts the push service, which needs storage access: at once when it is granted, else when the
 * user grants it. No push SDK is on this machine (see the README), so starting registers nothing.
 */
public class PushHelper {
    public static void init(Context context) {
        if (PermissionUtil.hasReadStoragePermission(context) && PermissionUtil.hasWriteStoragePermission(context)) {
            start(context);
        }
    }

    public static void start(Context context) {
    }

    /** Starts push again (after the storage permission is granted). */
    public static void restart(Context context) {
        start(context);
    }
}

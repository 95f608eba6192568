package com.netease.cbg.common;

import android.content.Context;

import com.netease.cbgbase.common.LogHelper;

/**
 * Push messages. No push service is bundled here, so starting it only records that push was
 * asked for; restart (after the storage permission is granted) starts it again.
 */
public class PushHelper {
    public static void start(Context context) {
        LogHelper.d("push", "push started for " + context.getPackageName());
    }

    public static void restart(Context context) {
        start(context);
    }
}

package com.netease.cc.utils;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * Unregisters a receiver that may never have been registered.
 */
public class ReceiverHelper {
    public static void unregister(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
            // not registered
        }
    }
}

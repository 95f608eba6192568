package com.netease.cbg.common;

import android.content.Context;

/**
 * Stands in for the app's helper around the push SDK, which can't be had here. With no push
 * service the device is never registered, so it has no push token ("").
 */
public class NgpushHelper {
    public static String getDeviceToken(Context context) {
        return "";
    }
}

package com.netease.cbg.util;

import android.content.Context;

/**
 * Values that requests carry: the device id (the one every CGI request sends).
 */
public class FilterArgs {
    public static String getDeviceId(Context context) {
        return CbgAppUtil.getPhoneSerial(context);
    }
}

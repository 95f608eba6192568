package com.netease.cbg.util;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Values that requests carry: the device id (the one every CGI request sends), and filter args
 * as params.
 */
public class FilterArgs {
    public static String getDeviceId(Context context) {
        return CbgAppUtil.getPhoneSerial(context);
    }

    /** The filter args as request params: each non-null value as a string under its key. */
    public static Map<String, String> toParams(Bundle args) {
        Map<String, String> params = new HashMap<>();
        for (String key : args.keySet()) {
            Object value = args.get(key);
            if (value != null) {
                params.put(key, String.valueOf(value));
            }
        }
        return params;
    }
}

package com.netease.epay.brick.stface.util;

import android.content.Context;

/**
 * Stands in for the epay SDK's face/OCR preferences helper (the epay SDK can't be had here; README,
 * "Stand-ins"): reads the SDK's own preferences file. Nothing here downloads an OCR licence, so
 * its update time is never stored.
 */
public class SharedPrefsUtil {
    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences("epaysdk_stface", Context.MODE_PRIVATE).getString(key, defValue);
    }
}

package com.netease.epay.sdk.base.util;

import android.util.Log;

/** Stands in for the epay SDK's exception reporting (README, "Stand-ins"): logs it under its code. */
public class ExceptionUtil {
    public static void handleException(Exception e, String code) {
        Log.e("epaysdk", code, e);
    }
}

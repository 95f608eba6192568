package com.netease.epay.sdk.datac.soldier;

import android.util.Log;

/**
 * Stands in for the epay SDK's error reporting (README, "Stand-ins"): its server can't be had
 * here, so each report is logged.
 */
public class PacManHelper {
    public static void eat(Watch watch) {
        Log.w("epaysdk", "error report " + watch.fields);
    }
}

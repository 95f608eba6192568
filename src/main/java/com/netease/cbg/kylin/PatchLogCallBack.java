package com.netease.cbg.kylin;

import android.util.Log;

/**
 * Receives the patch runtime's events (entrances loaded, classes patched, patches skipped) and
 * writes them to the Android log. Subclass it to send them elsewhere.
 */
public class PatchLogCallBack {
    static final String TAG = "Kylin";

    public void onLog(String message) {
        Log.i(TAG, message);
    }

    public void onError(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}

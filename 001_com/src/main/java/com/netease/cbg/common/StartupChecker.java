package com.netease.cbg.common;

import android.content.Context;

import com.netease.cbg.util.CbgGameCenterUpdateChecker;

/**
 * The checks made when the main screen starts: whether the game centre has an update.
 */
public class StartupChecker {
    private static final StartupChecker sInstance = new StartupChecker();

    public static StartupChecker getInstance() {
        return sInstance;
    }

    public void check(Context context) {
        CbgGameCenterUpdateChecker.updateGameCenterData(context);
    }
}

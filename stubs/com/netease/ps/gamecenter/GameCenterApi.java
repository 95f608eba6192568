package com.netease.ps.gamecenter;

import android.content.Context;

/**
 * Stands in for the game centre SDK's update check. No game centre is installed here, so the check
 * always reports that there is no update.
 */
public class GameCenterApi {
    /** Told whether the game centre has an update. */
    public interface CheckForUpdateCallback {
        void onUpdateChecked(boolean hasUpdate);
    }

    public static void checkForUpdate(String updateJsonUrl, Context context, CheckForUpdateCallback callback) {
        callback.onUpdateChecked(false);
    }
}

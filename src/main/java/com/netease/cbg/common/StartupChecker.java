package com.netease.cbg.common;

import android.app.Activity;
import android.content.Context;

import com.netease.cbg.util.CbgGameCenterUpdateChecker;
import com.netease.cbgbase.common.TaskThreaPool;
import com.netease.cbgbase.staticfiles.StaticFileLoadConfig;
import com.netease.cbgbase.staticfiles.StaticFileManager;

/**
 * The checks each start of the main screen runs: the static-file update is downloaded in the
 * background (at most once per update interval, unless forced); the screen applies it on resume.
 * The xyq main screen checks whether the game centre has an update.
 */
public class StartupChecker {
    private static final StartupChecker sInstance = new StartupChecker();

    public static StartupChecker getInstance() {
        return sInstance;
    }

    /** At the xyq main screen's start: whether the game centre has an update. */
    public void check(Context context) {
        CbgGameCenterUpdateChecker.updateGameCenterData(context);
    }

    public void check(Activity activity, final boolean force) {
        final StaticFileManager manager = StaticFileManager.getInstance();
        if (manager.isDownloading() || manager.getLoadConfig() == null) {
            return;
        }
        TaskThreaPool.get().execute(new Runnable() {
            @Override
            public void run() {
                StaticFileLoadConfig config = manager.getLoadConfig();
                config.setForceUpdate(force || config.isForceUpdate());
                manager.downloadStaticFiles();
            }
        });
    }
}

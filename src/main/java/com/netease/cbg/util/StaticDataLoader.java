package com.netease.cbg.util;

import android.content.Context;

import com.netease.cbgbase.staticfiles.StaticFileManager;

/**
 * Makes sure the static files are in place before the screens read them: copies the shipped ones
 * when they were not copied yet (or were cleared after a failed read).
 */
public class StaticDataLoader {
    public static void load(Context context) {
        if (!StaticFileManager.getInstance().checkInitialized()) {
            StaticFileManager.getInstance().init();
        }
    }
}

package com.netease.cbgbase.utils;

import com.netease.cbgbase.CommApp;

import java.io.File;

/**
 * Folders of the app.
 */
public class PathUtil {
    /** The app's folder on external storage, which the user can reach. */
    public static File getExternalDir() {
        return CommApp.getContext().getExternalFilesDir(null);
    }
}

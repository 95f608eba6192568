package com.netease.cbg.util;

import android.content.res.Configuration;

import com.netease.cbg.CbgApp;

/**
 * The app's theme colours: whether the dark (night) theme is on.
 */
public class ResourceColors {
    public static boolean isDarkTheme() {
        int night = CbgApp.getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }
}

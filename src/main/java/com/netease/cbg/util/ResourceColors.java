package com.netease.cbg.util;

import android.content.Context;
import android.content.res.Configuration;

import androidx.core.content.ContextCompat;

import com.netease.cbg.CbgApp;

/**
 * The app's colours from its resources, and whether the dark (night) theme is on.
 */
public class ResourceColors {
    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static boolean isDarkTheme() {
        int night = CbgApp.getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }
}

package com.netease.xyqcbg.common;

import android.app.Activity;
import android.view.Window;

import androidx.core.content.ContextCompat;

import com.netease.cbg.R;

/**
 * The window's colours: the status bar takes the theme colour; reload applies it again (after
 * the static files changed), on the main thread.
 */
public class ThemeHelper {
    public static void applyWindow(Window window) {
        window.setStatusBarColor(ContextCompat.getColor(window.getContext(), R.color.colorPrimary));
    }

    public static void reload(final Activity activity) {
        activity.runOnUiThread(() -> applyWindow(activity.getWindow()));
    }
}

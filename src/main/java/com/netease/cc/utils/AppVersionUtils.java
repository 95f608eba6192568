package com.netease.cc.utils;

import android.view.WindowInsets;
import android.view.WindowManager;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.netease.cbgbase.utils.AppUtil;

/**
 * The room's screen orientation: 0 portrait, 1 landscape.
 */
public class AppVersionUtils {
    public static int getOrientation(Activity activity) {
        return activity != null && isLandscape(activity) ? 1 : 0;
    }

    public static boolean isPortraitOrientation(int orientation) {
        return orientation == 0;
    }

    public static boolean isLandscapeOrientation(int orientation) {
        return orientation == 1;
    }

    public static void setOrientation(Activity activity, int orientation) {
        if (activity != null) {
            activity.setRequestedOrientation(orientation == 1
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static boolean isLandscape(Activity activity) {
        return activity != null && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static String getVersionName(Context context) {
        return AppUtil.getVersionName(context);
    }

    /** Shown and not finishing. */
    public static boolean isActive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Whether a requested orientation (ActivityInfo.SCREEN_ORIENTATION_*) is a landscape one. */
    public static boolean isLandscape(int requestedOrientation) {
        return requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    }

    /** Whether the activity's window hides the status bar. */
    public static boolean isFullScreen(Activity activity) {
        return activity != null
                && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** Whether the screen has a cut-out (notch) at its top. */
    public static boolean hasNotch(Activity activity) {
        WindowInsets insets = activity == null ? null : activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /** The room SDK ships inside this app, at the app's own version: never an old one. */
    public static boolean isOldVersion(Context context) {
        return false;
    }
}

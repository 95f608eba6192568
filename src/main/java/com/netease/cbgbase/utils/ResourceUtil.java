/*
 * Resolves colours, strings, dimensions and drawables by id through the application context from
 * CommApp.
 */
package com.netease.cbgbase.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.netease.cbgbase.CommApp;

/**
 * Reads the app's resources through the application context.
 */
public class ResourceUtil {
    public static int getColor(int colorId) {
        // ContextCompat picks the right platform call for the running API level.
        return ContextCompat.getColor(CommApp.getContext(), colorId);
    }

    public static String getString(int stringId) {
        return CommApp.getContext().getString(stringId);
    }

    public static int getDimensionPixelSize(int dimenId) {
        // Converts to whole pixels, rounding a nonzero size to at least 1.
        return CommApp.getContext().getResources().getDimensionPixelSize(dimenId);
    }

    public static Drawable getDrawable(int drawableId) {
        return ContextCompat.getDrawable(CommApp.getContext(), drawableId);
    }
}

package com.netease.cbg.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * The app's colours from its resources.
 */
public class ResourceColors {
    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}

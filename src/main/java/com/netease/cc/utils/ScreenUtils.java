package com.netease.cc.utils;

import android.content.res.Resources;

/**
 * Screen sizes for the room's views, from the display's metrics.
 */
public class ScreenUtils {
    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

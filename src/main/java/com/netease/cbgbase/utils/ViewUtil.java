package com.netease.cbgbase.utils;

import android.view.View;

/**
 * Helpers for views.
 */
public class ViewUtil {
    private static final long QUICK_CLICK_MILLIS = 500;

    /** Takes no more clicks on the view for a moment, so a double tap acts once. */
    public static void preventQuickClick(final View view) {
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), QUICK_CLICK_MILLIS);
    }
}

/*
 * Fades a view in.
 */
package com.netease.cc.utils;

import android.view.View;

/** View animations of the room. */
public class ViewAnimUtils {
    public static void fadeIn(View view, long duration, long delay) {
        // Zero alpha first, so showing the view doesn't flash it opaque.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(duration).setStartDelay(delay).start();
    }
}

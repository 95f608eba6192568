/*
 * Scales bitmaps, and pairs a normal and a pressed bitmap into one drawable whose image follows
 * the view's pressed state.
 */
package com.netease.cc.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;

/** Bitmap helpers of the room. */
public class BitmapUtils {
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The pressed image while pressed, the normal one otherwise. */
    public static StateListDrawable createStateDrawable(Bitmap normal, Bitmap pressed) {
        StateListDrawable drawable = new StateListDrawable();
        // Order matters: the first matching entry wins, and the empty state set below matches any
        // state, so the pressed entry must come before it.
        drawable.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(AppContextHolder.getContext().getResources(), pressed));
        drawable.addState(new int[0], new BitmapDrawable(AppContextHolder.getContext().getResources(), normal));
        return drawable;
    }
}

package com.netease.cbgbase.utils;

import android.content.Context;
import android.util.TypedValue;

import com.netease.cbgbase.CommApp;

/**
 * Converts dp to pixels for the context's display.
 */
public class DimenUtil {
    public static int getDpSize(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /** dp in pixels on the app's display. */
    public static int dp(int dp) {
        return getDpSize(CommApp.getContext(), dp);
    }

    public static int dip2px(Context context, float dp) {
        return getDpSize(context, dp);
    }
}

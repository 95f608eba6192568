package com.netease.cbgbase.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dp to pixels for the context's display.
 */
public class DimenUtil {
    public static int getDpSize(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int dip2px(Context context, float dp) {
        return getDpSize(context, dp);
    }
}

package com.netease.epay.sdk.base.util;

import android.content.Context;

/** Stands in for the epay SDK's UI helper (README, "Stand-ins"). */
public class UiUtil {
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

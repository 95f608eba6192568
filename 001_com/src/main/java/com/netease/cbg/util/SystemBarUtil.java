package com.netease.cbg.util;

import android.view.View;
import android.view.ViewGroup;

import com.netease.cbgbase.utils.ScreenUtil;

/**
 * Fits views to the system bars.
 */
public class SystemBarUtil {
    /** Gives the view the status bar's height, so the content below starts under the bar. */
    public static void fitStatusBarHeight(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = ScreenUtil.getStatusBarHeight(view.getContext());
        view.setLayoutParams(params);
    }
}

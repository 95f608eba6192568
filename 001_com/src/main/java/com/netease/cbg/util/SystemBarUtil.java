package com.netease.cbg.util;

import android.app.Activity;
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

    /** Dark status-bar icons (light mode) or light ones. */
    public static void setLightMode(Activity activity, boolean light) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}

package com.netease.cc.browser;

import android.app.Activity;

import com.netease.cbg.activities.WebActivity;

/** Opens a page from the room in the app's web screen. */
public class WebPageLauncher {
    public static void open(Activity activity, PageParams params, boolean halfScreen, String from) {
        if (activity != null) {
            WebActivity.openUrl(activity, params.getUrl(), params.getTitle());
        }
    }
}

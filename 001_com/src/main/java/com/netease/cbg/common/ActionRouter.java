package com.netease.cbg.common;

import android.app.Activity;
import android.net.Uri;

import com.netease.cbg.activities.WebActivity;
import com.netease.xyqcbg.model.ActionEvent;

/**
 * Routes a link that opened the app (or an in-app action) to its page: web links open in the
 * app's browser; other links have no page here and are ignored.
 */
public class ActionRouter {
    private static final ActionRouter sInstance = new ActionRouter();

    public static ActionRouter getInstance() {
        return sInstance;
    }

    public boolean handle(Activity activity, ActionEvent event) {
        String scheme = Uri.parse(event.action).getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            WebActivity.openUrl(activity, event.action, "");
            return true;
        }
        return false;
    }
}

package com.netease.cbg.common;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.netease.cbg.activities.WebActivity;
import com.netease.xyqcbg.model.ActionEvent;

/**
 * Routes an action URI to the screen that shows it: a web address (or a page among the app's assets,
 * file:///android_asset/...) opens in the app's web screen, an in-app action (InnerActionHelper) runs.
 */
public class ActionRouter {
    private static final ActionRouter sInstance = new ActionRouter();

    public static ActionRouter getInstance() {
        return sInstance;
    }

    public static ActionRouter get() {
        return sInstance;
    }

    /** Opens an action that the product's config gives (e.g. a publish-sheet entrance). */
    public void open(Context context, ProductFactory productFactory, String action) {
        handle((Activity) context, new ActionEvent(action, 0));
    }

    public void handle(Activity activity, ActionEvent event) {
        Uri uri = Uri.parse(event.action);
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()) || "file".equals(uri.getScheme())) {
            WebActivity.openUrl(activity, event.action, "");
        } else {
            InnerActionHelper.getInstance().perform(activity, event.action);
        }
    }
}

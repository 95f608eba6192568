package com.netease.cc.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.netease.cbgbase.utils.ToastUtils;

/** Small view and app helpers of the room. */
public class CommonUtils {
    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** Opens a link in the app that handles it (e.g. QQ); false, with a toast if asked, when none does. */
    public static boolean openAppUrl(Activity activity, String url, boolean toastOnFailure) {
        if (activity == null) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (ActivityNotFoundException e) {
            if (toastOnFailure) {
                ToastUtils.show(activity, "应用跳转失败");
            }
            return false;
        }
    }
}

package com.netease.cbg.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.cbg.config.GlobalConfig;

/**
 * Opens the links to other apps: a URL whose scheme the global config lists among
 * android_support_app_jump_scheme is handed to the system.
 */
public class ExternalUrlHandler {
    private static final ExternalUrlHandler sInstance = new ExternalUrlHandler();

    public static ExternalUrlHandler getInstance() {
        return sInstance;
    }

    public boolean canHandle(Context context, String url) {
        String scheme = Uri.parse(url).getScheme();
        return !TextUtils.isEmpty(scheme) && GlobalConfig.getInstance().mArray_AppJumpScheme.getDatas().contains(scheme);
    }

    public void handle(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // no installed app can open this link
        }
    }
}

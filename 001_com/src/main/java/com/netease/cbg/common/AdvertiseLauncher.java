package com.netease.cbg.common;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cbg.activities.WebActivity;
import com.netease.cbgbase.advertise.Advertise;

/**
 * Opens what an advert links to, in the app's browser.
 */
public class AdvertiseLauncher {
    private static final AdvertiseLauncher sInstance = new AdvertiseLauncher();

    public static AdvertiseLauncher getInstance() {
        return sInstance;
    }

    public void launch(Context context, Advertise advertise) {
        if (!TextUtils.isEmpty(advertise.url)) {
            WebActivity.openUrl(context, advertise.url, advertise.title);
        }
    }
}

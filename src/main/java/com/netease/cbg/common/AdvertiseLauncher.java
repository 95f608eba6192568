package com.netease.cbg.common;

import android.content.Context;

import com.netease.cbg.models.Advertise;

/**
 * Opens what an advert links to: the app's advert click routing (AdvertiseClickListener).
 */
public class AdvertiseLauncher {
    private static final AdvertiseLauncher sInstance = new AdvertiseLauncher();

    public static AdvertiseLauncher getInstance() {
        return sInstance;
    }

    public void launch(Context context, Advertise advertise) {
        new AdvertiseClickListener(context, advertise, null).onClick(null);
    }
}

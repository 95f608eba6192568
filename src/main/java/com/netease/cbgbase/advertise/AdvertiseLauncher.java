package com.netease.cbgbase.advertise;

import android.content.Context;
import android.os.Bundle;

import com.netease.cbg.models.Advertise;

/**
 * Opens an advert's target; the app's launcher decides what each advert type opens.
 */
public abstract class AdvertiseLauncher {
    public abstract void launch(Context context, Advertise advertise, Bundle extras);
}

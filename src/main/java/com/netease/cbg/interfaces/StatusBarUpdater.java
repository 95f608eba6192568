package com.netease.cbg.interfaces;

import android.app.Activity;

/** A page that sets the status bar's icons (light or dark) for what it shows under the bar. */
public interface StatusBarUpdater {
    void updateStatusBarLightMode(Activity activity, boolean force);
}

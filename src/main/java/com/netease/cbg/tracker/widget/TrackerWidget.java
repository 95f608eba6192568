package com.netease.cbg.tracker.widget;

import android.content.Context;

import com.netease.cbg.common.TrackerHelper;

/**
 * The tracker's hook for page changes: when the visible page changes (a tab is switched), the
 * events tracked on the page before are sent.
 */
public class TrackerWidget {
    private static final TrackerWidget sInstance = new TrackerWidget();

    public static TrackerWidget getInstance() {
        return sInstance;
    }

    public void refresh(Context context) {
        TrackerHelper.get().sendAll();
    }
}

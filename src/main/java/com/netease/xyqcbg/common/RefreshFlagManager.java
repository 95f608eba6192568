package com.netease.xyqcbg.common;

import android.app.Activity;

/**
 * Whether the data behind the main screen has to be refreshed (set where it went stale); a
 * resumed screen checks it through the callback.
 */
public class RefreshFlagManager {
    public interface Callback {
        void onChecked();
    }

    private static final RefreshFlagManager sInstance = new RefreshFlagManager();
    private boolean mRefreshNeeded;

    public static RefreshFlagManager getInstance() {
        return sInstance;
    }

    public void check(Activity activity, Callback callback) {
        if (mRefreshNeeded) {
            callback.onChecked();
        }
    }

    public boolean isRefreshNeeded() {
        return mRefreshNeeded;
    }

    public void setRefreshNeeded(boolean refreshNeeded) {
        mRefreshNeeded = refreshNeeded;
    }
}

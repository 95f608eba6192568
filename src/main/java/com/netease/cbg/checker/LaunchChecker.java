package com.netease.cbg.checker;

import android.app.Activity;

import com.netease.cbg.common.UserData;

/**
 * What the main screen checks once it has launched: the signed-in user's data is loaded if it
 * has not been yet.
 */
public class LaunchChecker {
    private final Activity mActivity;

    public LaunchChecker(Activity activity) {
        mActivity = activity;
    }

    public void run() {
        UserData.get().checkUpdate(mActivity);
    }
}

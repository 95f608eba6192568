package com.netease.xyqcbg.common;

import android.app.Activity;

import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.UserData;

/**
 * Checks that the signed-in session still holds by fetching the user's data (a timed-out session
 * is then handled by the response handler): always when forced, else only when none is loaded.
 */
public class SessionChecker {
    public static void check(Activity activity, boolean force) {
        if (!LoginInformation.checkIsLogin()) {
            return;
        }
        if (force) {
            UserData.get().requestUpdate(activity);
        } else {
            UserData.get().checkUpdate(activity);
        }
    }
}

package com.netease.cbg.common;

import com.netease.cbgbase.common.ActivityStack;

/**
 * The signed-in user as the screens ask about it: LoginInformation's login, UserData's data.
 */
public class UserManager {
    public static String getUrs() {
        return LoginInformation.getLoginUrs();
    }

    public static boolean isLoggedIn() {
        return LoginInformation.checkIsLogin();
    }

    /** Reloads the user's data from the server, for the screen on top. */
    public static void refresh() {
        UserData.get().requestUpdate(ActivityStack.getInstance().getTopActivity());
    }
}

package com.netease.cbg.common;

/**
 * The signed-in user for the screens that only ask who it is (LoginInformation).
 */
public class UserManager {
    public static String getUrs() {
        return LoginInformation.getLoginUrs();
    }

    public static boolean isLoggedIn() {
        return LoginInformation.checkIsLogin();
    }

}

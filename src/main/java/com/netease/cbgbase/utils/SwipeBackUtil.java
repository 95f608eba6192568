package com.netease.cbgbase.utils;

/**
 * Whether the swipe-back gesture is off for the app's screens: the app turns it off nowhere, so
 * every screen that offers it can be swiped back.
 */
public class SwipeBackUtil {
    public static boolean isDisabled() {
        return false;
    }
}

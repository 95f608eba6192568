package com.netease.cbg.common;

/**
 * Broadcast actions of the app.
 */
public class CbgIntent {
    public static final String ACTION_UPDATE_USER_DATA = "com.netease.cbg.action.UPDATE_USER_DATA";
    public static final String ACTION_REFRESH_HOME = "local.refresh_home";
}

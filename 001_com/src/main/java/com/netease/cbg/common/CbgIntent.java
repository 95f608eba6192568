package com.netease.cbg.common;

/**
 * Broadcast actions of the app.
 */
public class CbgIntent {
    public static final String ACTION_UPDATE_USER_DATA = "com.netease.cbg.action.UPDATE_USER_DATA";
    public static final String ACTION_BIND_PHONE_SUCCESS = "com.netease.cbg.action.BIND_PHONE_SUCCESS";
    public static final String ACTION_UNBIND_PHONE_SUCCESS = "com.netease.cbg.action.UNBIND_PHONE_SUCCESS";
    public static final String ACTION_REPORT_LOST_PHONE_SUCCESS = "com.netease.cbg.action.REPORT_LOST_PHONE_SUCCESS";
    public static final String ACTION_CANCEL_REPORT_LOST_PHONE_SUCCESS = "com.netease.cbg.action.CANCEL_REPORT_LOST_PHONE_SUCCESS";
}

/*
 * Holds the action strings of the app's broadcasts: login and logout, user data and role changes,
 * unpaid orders and the order tab, phone binding and loss reports, home refresh, game switch and
 * message deletion. Senders and receivers must use these same constants, since actions match only
 * as exact strings.
 */
package com.netease.cbg.common;

/**
 * Broadcast actions of the app.
 */
public class CbgIntent {
    /**
     * This action and ACTION_USER_DATA_CHANGED are distinct strings, so a receiver registered for
     * one does not get the other.
     */
    public static final String ACTION_UPDATE_USER_DATA = "com.netease.cbg.action.UPDATE_USER_DATA";
    public static final String ACTION_LOGIN = "com.netease.cbg.action.LOGIN";
    public static final String ACTION_LOGOUT = "com.netease.cbg.action.LOGOUT";
    public static final String ACTION_LOGIN_STATUS_INVALID = "com.netease.cbg.action.LOGIN_STATUS_INVALID";
    public static final String ACTION_ROLE_CHANGED = "com.netease.cbg.action.ROLE_CHANGED";
    public static final String ACTION_USER_DATA_CHANGED = "com.netease.cbg.action.USER_DATA_CHANGED";
    /** Extra "unpaid_order_num": the user's unpaid orders. */
    public static final String ACTION_UNPAID_ORDER_NUM = "com.netease.cbg.action.UNPAID_ORDER_NUM";
    public static final String ACTION_ORDER_SWITCH_TO_ALL_TAB = "com.netease.cbg.action.ORDER_SWITCH_TO_ALL_TAB";
    public static final String ACTION_BIND_PHONE_SUCCESS = "com.netease.cbg.action.BIND_PHONE_SUCCESS";
    public static final String ACTION_UNBIND_PHONE_SUCCESS = "com.netease.cbg.action.UNBIND_PHONE_SUCCESS";
    public static final String ACTION_REPORT_LOST_PHONE_SUCCESS = "com.netease.cbg.action.REPORT_LOST_PHONE_SUCCESS";
    public static final String ACTION_CANCEL_REPORT_LOST_PHONE_SUCCESS = "com.netease.cbg.action.CANCEL_REPORT_LOST_PHONE_SUCCESS";
    /**
     * Unlike the others, this value lacks the com.netease.cbg.action prefix, so it must be matched
     * as it stands.
     */
    public static final String ACTION_REFRESH_HOME = "local.refresh_home";
    /** The current product (game) was switched to another. */
    public static final String ACTION_SWITCH_GAME = "com.netease.cbg.action.SWITCH_GAME";
    /** Messages of the user were deleted. */
    public static final String ACTION_DELETE_MESSAGE = "com.netease.cbg.action.DELETE_MESSAGE";
}

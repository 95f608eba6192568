package com.netease.cbg.common;

/**
 * The app's local broadcast actions (sent with BroadcastUtil).
 */
public class BroadcastActions {
    /** An item's bargains changed: a counter-offer was sent. */
    public static final String ACTION_REFRESH_BARGAIN = "com.netease.cbg.ACTION_REFRESH_BARGAIN";
}

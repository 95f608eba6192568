package com.netease.ccdsroomsdk.activity.room;

/**
 * Set when the live service has signed the account out from elsewhere.
 */
public class LogoutState {
    public static volatile boolean kickedOut;
}

package com.netease.cc.roomdata;

/** The room the user is in: its anchor's CC id. */
public class ChannelInfo {
    public static String anchorCcId = "";
}

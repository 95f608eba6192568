package com.netease.ccdsroomsdk.activity.room;

/**
 * How the room shows: 0, the full room, is the only mode of this build.
 */
public class ModeConfig {
    public static int getMode() {
        return 0;
    }
}

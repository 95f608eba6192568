package com.netease.ccdsroomsdk.activity.room;

/**
 * The room's shared views; this build's room screen holds its own, so there is nothing to release.
 */
public class RoomViewManager {
    public static void release() {
    }
}

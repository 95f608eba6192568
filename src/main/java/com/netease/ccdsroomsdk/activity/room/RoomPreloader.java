package com.netease.ccdsroomsdk.activity.room;


/**
 * Loads what the room needs before its answer comes: the chat's emoji.
 */
public class RoomPreloader {
    public static void preload() {
        ComponentLoader.getInstance().load();
    }
}

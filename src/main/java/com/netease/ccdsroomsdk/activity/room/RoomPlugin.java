package com.netease.ccdsroomsdk.activity.room;

/**
 * A part of the room that the presenter holds by its type name.
 */
public interface RoomPlugin {
    String getType();
}

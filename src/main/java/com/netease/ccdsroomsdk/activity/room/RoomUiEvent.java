package com.netease.ccdsroomsdk.activity.room;

/**
 * Asks the room's screen to change: turn its orientation.
 */
public class RoomUiEvent {
    public static final int TYPE_SWITCH_ORIENTATION = 1;

    public final int type;

    public RoomUiEvent(int type) {
        this.type = type;
    }
}

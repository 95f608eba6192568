package com.netease.ccdsroomsdk.activity.room;

/**
 * An action asked of the room from its controls: 2 turns the screen, 3 goes back to the room area.
 */
public class RoomActionEvent {
    public final int action;

    public RoomActionEvent(int action) {
        this.action = action;
    }
}

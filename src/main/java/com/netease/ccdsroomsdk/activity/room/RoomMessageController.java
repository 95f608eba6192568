package com.netease.ccdsroomsdk.activity.room;

/**
 * The room's chat messages: shown once the room is entered.
 */
public interface RoomMessageController {
    void setHidden(boolean hidden);

    void refresh();
}

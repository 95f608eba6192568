package com.netease.ccdsroomsdk.activity.room;

import com.netease.ccdsroomsdk.activity.fragment.CCGRoomFragment;

/** A screen that holds a room. */
public interface GameRoomController {
    CCGRoomFragment getRoomFragment();
}

/*
 * Keeps, in one shared instance, the room controller that is open now, so other code can reach it.
 */
package com.netease.cc.utils;

import com.netease.ccdsroomsdk.activity.room.GameRoomController;

/** The room screen that is open now, or null. */
public class GameRoomHolder {
    private static final GameRoomHolder sInstance = new GameRoomHolder();
    private GameRoomController currentRoom;

    public static GameRoomHolder getInstance() {
        return sInstance;
    }

    public GameRoomController getCurrentRoom() {
        return currentRoom;
    }

    /**
     * Passing null marks that no room is open.
     */
    public void setCurrentRoom(GameRoomController room) {
        currentRoom = room;
    }
}

package com.netease.ccdsroomsdk.activity.room;

import org.json.JSONObject;

/**
 * The data of the room the user is in, from the live service's enter answer.
 */
public class RoomDataManager {
    private static JSONObject roomData;

    public static void setRoomData(JSONObject data) {
        roomData = data;
    }

    public static JSONObject getRoomData() {
        return roomData;
    }

    public static void clear() {
        roomData = null;
    }
}

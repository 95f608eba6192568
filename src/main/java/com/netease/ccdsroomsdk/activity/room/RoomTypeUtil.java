package com.netease.ccdsroomsdk.activity.room;

/**
 * Kinds of live room: 0 a video room, 1 an audio hall.
 */
public class RoomTypeUtil {
    public static final int TYPE_AUDIO_HALL = 1;

    public static boolean isAudioHall(int roomType) {
        return roomType == TYPE_AUDIO_HALL;
    }
}

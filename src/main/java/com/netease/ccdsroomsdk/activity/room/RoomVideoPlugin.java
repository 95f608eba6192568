package com.netease.ccdsroomsdk.activity.room;

/**
 * The room's video, held by the presenter under this interface's name: where the anchor's video
 * stands for a CC id ({x, y}), and whether video plays. The live video comes from the live service,
 * which isn't here, so no room holds one.
 */
public interface RoomVideoPlugin extends RoomPlugin {
    int[] getVideoRect(String ccid);

    boolean isVideoAvailable();
}

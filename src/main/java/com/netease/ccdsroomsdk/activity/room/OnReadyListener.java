package com.netease.ccdsroomsdk.activity.room;

/** Told when a part of the room is ready. */
public interface OnReadyListener {
    void onReady();
}

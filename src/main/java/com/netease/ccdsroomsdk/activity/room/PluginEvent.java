package com.netease.ccdsroomsdk.activity.room;

/** A message from one of the room's plugins: its type (402: the anchor's audio and video) and data. */
public class PluginEvent {
    public int type;
    public Object data;

    public PluginEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}

package com.netease.ccdsroomsdk.activity.room;

/**
 * The live service changed the room's channel: closed it (the live is over).
 */
public class ChannelEvent {
    public static final int TYPE_CHANNEL_CLOSED = 1;

    public final int type;
    public final int channelId;

    public ChannelEvent(int type, int channelId) {
        this.type = type;
        this.channelId = channelId;
    }
}

package com.netease.cbg.common;

import android.content.Context;

import com.netease.ccdsroomsdk.activity.CCGRoomActivity;

/**
 * Opens the live room of a live card.
 */
public class LiveRouter {
    public static void openLive(Context context, int roomId, int channelId) {
        CCGRoomActivity.start(context, roomId, channelId, 0, 0);
    }
}

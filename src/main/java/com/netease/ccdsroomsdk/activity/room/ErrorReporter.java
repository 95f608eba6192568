/*
 * Sends an error as a tracker event named after its category, with the room, channel and error
 * details as string parameters.
 */
package com.netease.ccdsroomsdk.activity.room;

import com.netease.cc.utils.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the room's errors with the app's tracker.
 */
public class ErrorReporter {
    public enum ReportCategory {
        ENTER_ROOM
    }

    public static void report(ReportCategory category, String roomId, String channelId, String extra, String message, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        params.put("channel_id", channelId);
        params.put("extra", extra);
        params.put("message", message);
        params.put("code", code);
        // ENTER_ROOM gives the event name cc_error_enter_room.
        EventTracker.track("cc_error_" + category.name().toLowerCase(), params);
    }
}

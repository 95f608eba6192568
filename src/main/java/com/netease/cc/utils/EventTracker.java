/*
 * Sends a named room event, with optional string parameters, to the app's tracker as one action.
 */
package com.netease.cc.utils;

import com.netease.cbg.common.TrackerHelper;
import com.netease.cbg.tracker.action.Action;

import java.util.Map;

/**
 * The room's tracked events, sent with the app's tracker.
 */
public class EventTracker {
    public static void track(String event, Map<String, String> params) {
        Action action = new Action(event, null, true);
        // A null map sends the event with no parameters.
        if (params != null) {
            action.addAllParams(params);
        }
        TrackerHelper.get().trace(action);
    }
}

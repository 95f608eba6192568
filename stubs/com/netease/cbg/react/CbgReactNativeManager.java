package com.netease.cbg.react;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the app's React Native bridge (the React Native host can't be had here): it keeps
 * the events sent to the RN pages, in order, where a test or the start command can read them.
 */
public class CbgReactNativeManager {
    private static final List<String> sSentEvents = Collections.synchronizedList(new ArrayList<>());

    public static void sendEvent(String eventName) {
        sSentEvents.add(eventName);
    }

    public static List<String> getSentEvents() {
        return new ArrayList<>(sSentEvents);
    }
}

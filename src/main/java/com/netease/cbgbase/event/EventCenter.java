package com.netease.cbgbase.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands toolbar events to the handler of the screen in front; events that the handler holds back
 * (enqueue) wait for the next handler.
 */
public class EventCenter {
    private static final EventCenter sInstance = new EventCenter();
    private final List<ToolbarEvent> mQueue = new ArrayList<>();
    private EventHandler mHandler;

    public static EventCenter getInstance() {
        return sInstance;
    }

    public void setHandler(EventHandler handler) {
        mHandler = handler;
        List<ToolbarEvent> queued = new ArrayList<>(mQueue);
        mQueue.clear();
        for (ToolbarEvent event : queued) {
            post(event);
        }
    }

    public void post(ToolbarEvent event) {
        if (mHandler != null) {
            mHandler.onEvent(event);
        } else {
            mQueue.add(event);
        }
    }

    public void enqueue(ToolbarEvent event) {
        mQueue.add(event);
    }
}

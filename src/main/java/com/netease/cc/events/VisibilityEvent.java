package com.netease.cc.events;

/** A room web page showed (true) or went. */
public class VisibilityEvent {
    public final boolean visible;

    public VisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}

package com.netease.cc.events;

/** A change of the room's state; type 3: the live account's data changed (pages reload). */
public class StateEvent {
    public int type;

    public StateEvent(int type) {
        this.type = type;
    }
}

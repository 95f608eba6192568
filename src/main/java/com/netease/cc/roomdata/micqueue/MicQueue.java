package com.netease.cc.roomdata.micqueue;

/**
 * The room's mic queue: who speaks now; null while no one is on the mic.
 */
public class MicQueue {
    private SpeakerModel currentSpeaker;

    public SpeakerModel getCurrentSpeaker() {
        return currentSpeaker;
    }
}

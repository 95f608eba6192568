package com.netease.cc.roomdata.micqueue;

/** One speaker on the room's mic. */
public class SpeakerModel {
    public String ccId;
}

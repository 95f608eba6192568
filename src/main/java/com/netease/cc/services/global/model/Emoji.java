package com.netease.cc.services.global.model;

/**
 * One chat emoji: its id and the tag that the chat shows it by.
 */
public class Emoji {
    public String id;
    public String showTag;

    public Emoji(String id, String showTag) {
        this.id = id;
        this.showTag = showTag;
    }
}

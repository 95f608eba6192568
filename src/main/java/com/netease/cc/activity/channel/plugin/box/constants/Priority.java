package com.netease.cc.activity.channel.plugin.box.constants;

/**
 * Order of the room's box entries; an earlier constant is shown before a later one.
 */
public enum Priority {
    BLESS_BOX
}

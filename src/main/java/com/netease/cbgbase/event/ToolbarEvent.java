package com.netease.cbgbase.event;

/**
 * A title for the screen's toolbar.
 */
public class ToolbarEvent {
    public final CharSequence title;

    public ToolbarEvent(CharSequence title) {
        this.title = title;
    }
}

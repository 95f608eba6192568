package com.netease.cbgbase.event;

import android.view.View;
import android.widget.TextView;

/**
 * Shows toolbar events on the screen's toolbar view: a text view gets the title.
 */
public class EventHandler {
    private final View mToolbar;

    public EventHandler(View toolbar) {
        mToolbar = toolbar;
    }

    public void onEvent(ToolbarEvent event) {
        if (mToolbar instanceof TextView) {
            ((TextView) mToolbar).setText(event.title);
        }
    }
}

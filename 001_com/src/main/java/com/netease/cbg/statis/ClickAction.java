package com.netease.cbg.statis;

import com.netease.cbg.tracker.action.Action;

/**
 * Trace events for taps. The constants are shared templates: trace a clone() of one, with its
 * params added to the clone.
 */
public class ClickAction extends Action {
    /** A tap on a share target; the trace's text names the target. */
    public static final ClickAction APP_CLICK_SHARE_2 = new ClickAction("app_click_share", "分享");

    public ClickAction(String eventName, String text) {
        super(eventName, text, false);
    }
}

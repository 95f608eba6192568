package com.netease.xyqcbg.model;

/**
 * An action to route: its URI (a deep link, a web page) and where it came from (10: an intent's
 * data URI).
 */
public class ActionEvent {
    public final String action;
    public final int source;

    public ActionEvent(String action, int source) {
        this.action = action;
        this.source = source;
    }
}

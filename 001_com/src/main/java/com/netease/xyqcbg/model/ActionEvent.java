package com.netease.xyqcbg.model;

/**
 * An action to route: its link and where it came from (10: a link that opened the app).
 */
public class ActionEvent {
    public final String action;
    public final int source;

    public ActionEvent(String action, int source) {
        this.action = action;
        this.source = source;
    }
}

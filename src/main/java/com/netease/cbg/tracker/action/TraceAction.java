package com.netease.cbg.tracker.action;

import java.util.HashMap;

/**
 * One trace event: its name, a title and string params. A shared template is not editable; its
 * duplicate() is.
 */
public class TraceAction implements Cloneable {
    protected String eventName;
    protected String title;
    protected HashMap<String, String> params = new HashMap<>();
    protected boolean editable = true;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getTitle() {
        return title;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    /**
     * Fails on a shared template: it must be duplicated before it is changed.
     */
    protected void checkEditable() {
        if (!editable) {
            throw new IllegalStateException(eventName + " is a shared template, change a copy");
        }
    }

    /**
     * An editable copy with its own params map.
     */
    public TraceAction duplicate() {
        try {
            TraceAction copy = (TraceAction) super.clone();
            copy.params = new HashMap<>(params);
            copy.editable = true;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}

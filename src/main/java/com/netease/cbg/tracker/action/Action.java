package com.netease.cbg.tracker.action;

import java.util.Map;

/**
 * A trace event built in place: params and text are added through chained calls. A shared
 * template (editable false) is changed only through its clone().
 */
public class Action extends TraceAction {
    public Action(String eventName, String text, boolean editable) {
        this.eventName = eventName;
        this.title = text;
        this.editable = editable;
    }

    public Action addParam(String key, String value) {
        checkEditable();
        params.put(key, value);
        return this;
    }

    public Action withParam(String key, String value) {
        return addParam(key, value);
    }

    public Action withText(String text) {
        return setText(text);
    }

    public Action withLabel(String label) {
        return setText(label);
    }

    public Action withTitle(String title) {
        return setText(title);
    }

    public Action addAllParams(Map<String, String> extraParams) {
        checkEditable();
        params.putAll(extraParams);
        return this;
    }

    /** The event's value (its "value" param). */
    public Action setValue(String value) {
        return addParam("value", value);
    }

    public Action setText(String text) {
        checkEditable();
        title = text;
        return this;
    }

    @Override
    public Action clone() {
        return (Action) duplicate();
    }
}

package com.netease.epay.sdk.base.datacoll;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the epay SDK's data-point builder (README, "Stand-ins"): the point's category,
 * event, label and attributes as one map.
 */
public class DataPointWrapper {
    private final Map<String, String> mPoint = new LinkedHashMap<>();

    public DataPointWrapper category(String category) {
        return appendAttrs("category", category);
    }

    public DataPointWrapper eventId(String eventId) {
        return appendAttrs("eventId", eventId);
    }

    public DataPointWrapper label(String label) {
        return appendAttrs("label", label);
    }

    public DataPointWrapper attrs(Map<String, String> attrs) {
        if (attrs != null) {
            mPoint.putAll(attrs);
        }
        return this;
    }

    public DataPointWrapper appendAttrs(String key, String value) {
        mPoint.put(key, value);
        return this;
    }

    public Map<String, String> build() {
        return new LinkedHashMap<>(mPoint);
    }
}

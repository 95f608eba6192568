package com.netease.epay.sdk.base.datacoll;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the epay SDK's data collection (README, "Stand-ins"): its upload server can't be
 * had here, so the points are kept, oldest first.
 */
public class DataCollect {
    private static final List<Map<String, String>> sPoints = new ArrayList<>();

    public static synchronized void append(Map<String, String> point) {
        sPoints.add(point);
    }

    public static synchronized List<Map<String, String>> getPoints() {
        return new ArrayList<>(sPoints);
    }
}

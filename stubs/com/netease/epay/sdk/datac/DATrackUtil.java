package com.netease.epay.sdk.datac;

import com.netease.epay.sdk.base.datacoll.DataCollect;

import java.util.Map;

/** Stands in for the epay SDK's event tracking (README, "Stand-ins"): each event is a data point. */
public class DATrackUtil {
    public static void trackEvent(String eventId, String category, String label, Map<String, String> attrs) {
        DataCollect.append(new SdkDataPointWrapper().category(category).eventId(eventId).label(label).attrs(attrs).build());
    }
}

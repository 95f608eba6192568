package com.netease.epay.sdk.datac;

import com.netease.epay.sdk.datac.soldier.Watch;

/**
 * Stands in for the epay SDK's error report builder with the shared fields (README, "Stand-ins"):
 * the SDK, host app and order that a report comes from.
 */
public class SoldierOver extends Watch.Builder {
    public SoldierOver sdkChannel(String channel) {
        return put("sdkChannel", channel);
    }

    public SoldierOver hostAppVer(String version) {
        return put("hostAppVer", version);
    }

    public SoldierOver sdkVersion(String version) {
        return put("sdkVersion", version);
    }

    public SoldierOver appId(String appId) {
        return put("appId", appId);
    }

    public SoldierOver platformId(String platformId) {
        return put("platformId", platformId);
    }

    public SoldierOver sessionId(String sessionId) {
        return put("sessionId", sessionId);
    }

    public SoldierOver timeStamp(String timeStamp) {
        return put("timeStamp", timeStamp);
    }

    public SoldierOver orderId(String orderId) {
        return put("orderId", orderId);
    }

    private SoldierOver put(String key, String value) {
        mFields.put(key, value);
        return this;
    }
}

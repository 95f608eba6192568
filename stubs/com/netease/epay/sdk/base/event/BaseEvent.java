package com.netease.epay.sdk.base.event;

import android.app.Activity;

/** Stands in for the epay SDK's business event (README, "Stand-ins"): a result code and message from a screen. */
public class BaseEvent {
    public final String code;
    public final String msg;
    public final Activity activity;

    public BaseEvent(String code, String msg, Activity activity) {
        this.code = code;
        this.msg = msg;
        this.activity = activity;
    }
}

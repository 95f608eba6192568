package com.netease.epay.sdk.base.event;

/**
 * Stands in for the epay SDK's pay outcome (README, "Stand-ins"): its code, text and whether it
 * was paid.
 */
public class EpayEvent {
    public final String code;
    public final String desp;
    public final boolean isSucc;

    public EpayEvent(String code, String desp, boolean isSucc) {
        this.code = code;
        this.desp = desp;
        this.isSucc = isSucc;
    }
}

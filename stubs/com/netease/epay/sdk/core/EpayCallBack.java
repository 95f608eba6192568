package com.netease.epay.sdk.core;

import com.netease.epay.sdk.base.event.EpayEvent;

/**
 * Stands in for the epay SDK's callback (README, "Stand-ins"): told the outcome of a pay.
 */
public interface EpayCallBack {
    void result(EpayEvent event);
}

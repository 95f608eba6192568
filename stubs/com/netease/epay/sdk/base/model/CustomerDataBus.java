package com.netease.epay.sdk.base.model;

/** Stands in for the epay SDK's data of a running business (README, "Stand-ins"): its order. */
public class CustomerDataBus {
    public String orderPlatformId;
    public String sessionId;
    public String timeStamp;
    public String orderId;
}

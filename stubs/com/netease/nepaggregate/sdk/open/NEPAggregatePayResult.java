package com.netease.nepaggregate.sdk.open;

/**
 * Stands in for the aggregate pay SDK's result (README, "Stand-ins"): the channel, the result
 * code and the channel's text.
 */
public class NEPAggregatePayResult {
    public int channel;
    public int code;
    public String channelDesc;
}

package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat open SDK's request base, which no registry serves
 * (README, "Stand-ins"): called members only.
 */
public abstract class BaseReq {
    public String transaction;
}

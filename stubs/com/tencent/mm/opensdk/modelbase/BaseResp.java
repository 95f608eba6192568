package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat open SDK's response base, which no registry serves
 * (README, "Stand-ins"): called members only.
 */
public abstract class BaseResp {
    public int errCode;
    public String transaction;
}

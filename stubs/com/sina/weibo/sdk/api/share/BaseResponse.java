package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's old share API response base, which no registry serves
 * (README, "Stand-ins"): called members only.
 */
public abstract class BaseResponse {
    public int errCode;
    public String transaction;
}

package im.yixin.sdk.api;

/**
 * Stand-in for the Yixin SDK's request base, which no registry serves
 * (README, "Stand-ins"): called members only.
 */
public abstract class BaseReq {
    public String transaction;
}

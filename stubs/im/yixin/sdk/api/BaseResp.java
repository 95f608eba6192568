package im.yixin.sdk.api;

/**
 * Stand-in for the Yixin SDK's response base, which no registry serves
 * (README, "Stand-ins"): called members only.
 */
public abstract class BaseResp {
    public int errCode;
    public String transaction;
}

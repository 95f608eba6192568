package im.yixin.sdk.api;

/**
 * Stand-in for the Yixin SDK's answer handler, which no registry serves
 * (README, "Stand-ins"): called members only.
 */
public interface IYXAPICallbackEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}

package com.netease.godlikeshare;

/**
 * Stand-in for the GodLike (网易大神) share SDK's answer handler, which no registry serves
 * (README, "Stand-ins"): called members only.
 */
public interface IGLAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}

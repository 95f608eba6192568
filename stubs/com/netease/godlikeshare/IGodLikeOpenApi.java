package com.netease.godlikeshare;

import android.content.Intent;

/**
 * Stand-in for the GodLike (网易大神) share SDK's API, which no registry serves
 * (README, "Stand-ins"): called members only.
 */
public interface IGodLikeOpenApi {
    boolean registerApp(String appId);

    boolean isGLInstalled();

    boolean sendRequest(BaseReq req);

    boolean handleIntent(Intent intent, IGLAPIEventHandler handler);
}

package im.yixin.sdk.api;

import android.content.Intent;

/**
 * Stand-in for the Yixin SDK's API, which no registry serves
 * (README, "Stand-ins"): called members only.
 */
public interface IYXAPI {
    boolean registerApp();

    boolean isYXAppInstalled();

    boolean sendRequest(BaseReq req);

    boolean handleIntent(Intent intent, IYXAPICallbackEventHandler handler);
}

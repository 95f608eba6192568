package com.netease.cbg.network;

import org.json.JSONObject;

/**
 * An activity that answers the server's checks itself (session time-out, captcha, 密保) instead
 * of CbgAsyncHttpResponseHandler's default alerts.
 */
public interface OnRequestCheckListener {
    void onSessionTimeout(CbgAsyncHttpResponseHandler handler, JSONObject result);

    void onNeedCaptcha(CbgAsyncHttpResponseHandler handler, JSONObject result);

    void onNeedCheckOtp(CbgAsyncHttpResponseHandler handler, JSONObject result);
}

package com.netease.xyqcbg.net;

import android.app.Activity;
import android.content.Context;

import com.netease.cbg.network.CbgHttpRequest;

import org.json.JSONObject;

/**
 * A ResponseCallback made from a Context, that may show the loading dialog while the request runs.
 * A server error that the base handler doesn't take over itself (session time-out, captcha,
 * licence, 密保) reaches onErrorWithoutIntercepted with the server's answer.
 */
public abstract class CbgResponseCallback extends ResponseCallback {
    private HttpError mError;

    public CbgResponseCallback(Context context) {
        this(context, false);
    }

    public CbgResponseCallback(Context context, boolean showLoading) {
        super(context instanceof Activity ? (Activity) context : null);
        if (showLoading && mActivity != null) {
            setDialog("加载中...", false);
        }
    }

    @Override
    public void onError(HttpError error) {
        if (error.code == 1 && (error.json_code == CbgHttpRequest.RESPONSE_ERROR || error.json_code > CbgHttpRequest.RESPONSE_MIMBAO)) {
            mError = error;
            onErrorWithoutIntercepted(error.result);
        } else {
            super.onError(error);
        }
    }

    /**
     * Shows the server's message by default.
     */
    protected void onErrorWithoutIntercepted(JSONObject result) {
        super.onError(mError);
    }
}

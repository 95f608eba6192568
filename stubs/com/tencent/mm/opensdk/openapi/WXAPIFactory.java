package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.cbg.stub.PayApps;
import com.netease.cbg.stub.ShareApps;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat open SDK's API factory (README, "Stand-ins"). Its API hands a message to
 * the stand-in share app (ShareApps) when the WeChat package is installed, and reads the app's
 * answer back from the intent the entry screen got: 0 sent, -2 cancelled, -3 failed. A pay request
 * goes to the stand-in pay services (PayApps), which never pay it.
 */
public class WXAPIFactory {
    private static final String WX_PACKAGE = "com.tencent.mm";
    private static final String KEY_ERR_CODE = "wx_resp_err_code";
    private static final String KEY_TRANSACTION = "wx_resp_transaction";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return isWXAppInstalled();
            }

            @Override
            public boolean isWXAppInstalled() {
                return ShareApps.find(context, WX_PACKAGE) != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (isWXAppInstalled() && req instanceof PayReq) {
                    PayApps.receive("wechat", ((PayReq) req).prepayId);
                    return true;
                }
                if (!isWXAppInstalled() || !(req instanceof SendMessageToWX.Req)) {
                    return false;
                }
                ShareApps.receive(((SendMessageToWX.Req) req).message);
                int outcome = ShareApps.getOutcome();
                Bundle answer = new Bundle();
                answer.putInt(KEY_ERR_CODE, outcome == ShareApps.SENT ? 0 : outcome == ShareApps.CANCELLED ? -2 : -3);
                answer.putString(KEY_TRANSACTION, req.transaction);
                ShareApps.answer(context, answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(KEY_ERR_CODE)) {
                    return false;
                }
                SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
                resp.errCode = intent.getIntExtra(KEY_ERR_CODE, 0);
                resp.transaction = intent.getStringExtra(KEY_TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}

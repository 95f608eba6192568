package im.yixin.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.cbg.stub.ShareApps;

/**
 * Stand-in for the Yixin SDK's API factory (README, "Stand-ins"). Its API hands a message to the
 * stand-in share app (ShareApps) when the Yixin package is installed, and reads the app's answer
 * back from the intent the entry screen got: 0 sent, -2 cancelled, -4 failed.
 */
public class YXAPIFactory {
    private static final String YX_PACKAGE = "im.yixin";
    private static final String KEY_ERR_CODE = "yx_resp_err_code";
    private static final String KEY_TRANSACTION = "yx_resp_transaction";

    public static IYXAPI createYXAPI(final Context context, String appId) {
        return new IYXAPI() {
            @Override
            public boolean registerApp() {
                return isYXAppInstalled();
            }

            @Override
            public boolean isYXAppInstalled() {
                return ShareApps.find(context, YX_PACKAGE) != null;
            }

            @Override
            public boolean sendRequest(BaseReq req) {
                if (!isYXAppInstalled() || !(req instanceof SendMessageToYX.Req)) {
                    return false;
                }
                ShareApps.receive(((SendMessageToYX.Req) req).message);
                int outcome = ShareApps.getOutcome();
                Bundle answer = new Bundle();
                answer.putInt(KEY_ERR_CODE, outcome == ShareApps.SENT ? 0 : outcome == ShareApps.CANCELLED ? -2 : -4);
                answer.putString(KEY_TRANSACTION, req.transaction);
                ShareApps.answer(context, answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IYXAPICallbackEventHandler handler) {
                if (intent == null || !intent.hasExtra(KEY_ERR_CODE)) {
                    return false;
                }
                SendMessageToYX.Resp resp = new SendMessageToYX.Resp();
                resp.errCode = intent.getIntExtra(KEY_ERR_CODE, 0);
                resp.transaction = intent.getStringExtra(KEY_TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}

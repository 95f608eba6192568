package com.netease.godlikeshare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.cbg.stub.ShareApps;

/**
 * Stand-in for the GodLike (网易大神) share SDK's API factory (README, "Stand-ins"). Its API hands a
 * message to the stand-in share app (ShareApps) when the GodLike package is installed, and reads the
 * app's answer back from the intent the entry screen got: 0 sent, -2 cancelled, -3 failed.
 */
public class GLAPIFactory {
    private static final String GL_PACKAGE = "com.netease.gl";
    private static final String KEY_ERROR_CODE = "gl_resp_error_code";

    public static IGodLikeOpenApi createGLAPI(String appId, final Context context) {
        return new IGodLikeOpenApi() {
            @Override
            public boolean registerApp(String appId) {
                return isGLInstalled();
            }

            @Override
            public boolean isGLInstalled() {
                return ShareApps.find(context, GL_PACKAGE) != null;
            }

            @Override
            public boolean sendRequest(BaseReq req) {
                if (!isGLInstalled() || !(req instanceof SendMessageToGL.Req)) {
                    return false;
                }
                ShareApps.receive(((SendMessageToGL.Req) req).message);
                int outcome = ShareApps.getOutcome();
                Bundle answer = new Bundle();
                answer.putInt(KEY_ERROR_CODE, outcome == ShareApps.SENT ? 0 : outcome == ShareApps.CANCELLED ? -2 : -3);
                ShareApps.answer(context, answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IGLAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(KEY_ERROR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errorCode = intent.getIntExtra(KEY_ERROR_CODE, 0);
                handler.onResp(resp);
                return true;
            }
        };
    }
}

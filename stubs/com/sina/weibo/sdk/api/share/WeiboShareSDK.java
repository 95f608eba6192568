package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.netease.cbg.stub.ShareApps;

/**
 * Stand-in for the Weibo SDK's old share API factory (README, "Stand-ins"). Its API hands a
 * message to the stand-in share app (ShareApps) when the Weibo package is installed (its API level
 * is that package's version code), and the app's answer comes back in the intent the entry screen
 * got: 0 sent, 1 cancelled, 2 failed.
 */
public class WeiboShareSDK {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static IWeiboShareAPI createWeiboAPI(final Context context, String appKey, boolean isDownloadWeibo) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return isWeiboAppInstalled();
            }

            @Override
            public boolean isWeiboAppInstalled() {
                return ShareApps.find(context, WEIBO_PACKAGE) != null;
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return getWeiboAppSupportAPI() > 0;
            }

            @Override
            public int getWeiboAppSupportAPI() {
                PackageInfo weibo = ShareApps.find(context, WEIBO_PACKAGE);
                return weibo == null ? -1 : weibo.versionCode;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                if (!isWeiboAppInstalled()) {
                    return false;
                }
                ShareApps.receive(request.multiMessage);
                Bundle answer = new Bundle();
                answer.putInt("wb_resp_err_code", ShareApps.getOutcome());
                answer.putString("wb_resp_transaction", request.transaction);
                ShareApps.answer(activity, answer);
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra("wb_resp_err_code")) {
                    return false;
                }
                handler.onResponse(new SendMessageToWeiboResponse(intent.getExtras()));
                return true;
            }
        };
    }
}

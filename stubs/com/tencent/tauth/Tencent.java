package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.netease.cbg.stub.ShareApps;

import org.json.JSONObject;

/**
 * Stand-in for the QQ open SDK's entry class (README, "Stand-ins"): shareToQQ hands the params to
 * the stand-in share app (ShareApps) when QQ is installed and, once the caller's code has run,
 * tells the listener the outcome the app asked for; a result intent carrying "qq_result"
 * (0 sent, 1 cancelled, 2 failed) is read the same way.
 */
public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private final Context mContext;

    private Tencent(Context context) {
        mContext = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(context);
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        if (ShareApps.find(mContext, QQ_PACKAGE) == null) {
            listener.onError(new UiError(-6, "QQ is not installed", null));
            return;
        }
        ShareApps.receive(params);
        final int outcome = ShareApps.getOutcome();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dispatch(outcome, listener);
            }
        });
    }

    public boolean handleResultData(Intent data, IUiListener listener) {
        if (data == null || !data.hasExtra("qq_result")) {
            return false;
        }
        dispatch(data.getIntExtra("qq_result", ShareApps.FAILED), listener);
        return true;
    }

    private static void dispatch(int outcome, IUiListener listener) {
        if (outcome == ShareApps.SENT) {
            listener.onComplete(new JSONObject());
        } else if (outcome == ShareApps.CANCELLED) {
            listener.onCancel();
        } else {
            listener.onError(new UiError(-1, "share failed", null));
        }
    }
}

/*
 * Handles a successful pay response by reading sdk_pay_info inside wxpay_pay_info and passing it
 * to callWxSdkPay on the outer activity. When that value is absent, it calls callPayFailed
 * instead. A set thunder can take the call over first.
 */
package com.netease.cbg.activities;

import android.app.Activity;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import org.json.JSONObject;

public class WalletPayWxCallback extends WalletPayActivity.PayRequestCallback {
    public static Thunder thunder;
    final WalletPayActivity outerActivity;

    WalletPayWxCallback(WalletPayActivity walletPayActivity, Activity context, String payRespKey) {
        walletPayActivity.super(context, payRespKey);
        this.outerActivity = walletPayActivity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{response}, clsArr, this, thunder, false, 500)) {
                ThunderUtil.dropVoid(new Object[]{response}, clsArr, this, thunder, false, 500);
                return;
            }
        }
        // The opt accessors return null instead of throwing. A missing or non-object
        // wxpay_pay_info therefore reaches the failure branch without an exception, unlike the
        // quick-pass callback.
        JSONObject payInfo = response.optJSONObject("wxpay_pay_info");
        if (payInfo != null && payInfo.has("sdk_pay_info")) {
            WalletPayActivity.callWxSdkPay(this.outerActivity, payInfo.optString("sdk_pay_info"));
        } else {
            WalletPayActivity.callPayFailed(this.outerActivity);
        }
    }
}

/*
 * Takes the quick-pass order response, reads the nested sdk_pay_info string and hands it, with the
 * WalletPayActivity that created this callback, to callUnionSdkPay. Any exception while reading or
 * starting the SDK is reported, and callPayFailed tells the activity the payment failed.
 */
package com.netease.xyqcbg.activities;

import android.content.Context;

import com.netease.cbg.activities.WalletPayActivity;
import com.netease.cbg.common.CrashReporter;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import org.json.JSONObject;

/**
 * Handles the order response for UnionPay by passing pay_info.quick_pass_pay_info.sdk_pay_info on.
 */
public class QuickPayCallback extends WalletPayActivity.WalletPayErrorCallback {
    public static Thunder thunder;
    final WalletPayActivity walletActivity;

    QuickPayCallback(WalletPayActivity walletPayActivity, Context context, boolean showProgressDialog) {
        walletPayActivity.super(context, showProgressDialog);
        this.walletActivity = walletPayActivity;
    }

    @Override
    public void onSuccess(JSONObject obj) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{obj}, paramTypes, this, thunder, false, 11468)) {
                ThunderUtil.dropVoid(new Object[]{obj}, paramTypes, this, thunder, false, 11468);
                return;
            }
        }
        try {
            // A missing key or a value of the wrong type makes getJSONObject or getString throw
            // JSONException, and a null obj throws NullPointerException; both reach the catch.
            WalletPayActivity.callUnionSdkPay(this.walletActivity, obj.getJSONObject("pay_info").getJSONObject("quick_pass_pay_info").getString("sdk_pay_info"));
        } catch (Exception ex) {
            CrashReporter.getInstance().reportError(ex);
            WalletPayActivity.callPayFailed(this.walletActivity);
        }
    }
}

/*
 * Handles a successful wallet pay response. onSuccess pulls the sdk_pay_info string out of the
 * quick_pass_pay_info object and passes it, with the outer WalletPayActivity, to callUnionSdkPay.
 * A missing key or any other exception goes to callPayFailed and is reported to CrashReporter.
 */
package com.netease.cbg.activities;

import android.app.Activity;

import com.netease.cbg.common.CrashReporter;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import org.json.JSONObject;

public class WalletPayQuickPassCallback extends WalletPayActivity.PayRequestCallback {
    public static Thunder thunder;
    final WalletPayActivity outerActivity;

    WalletPayQuickPassCallback(WalletPayActivity walletPayActivity, Activity context, String payRespKey) {
        walletPayActivity.super(context, payRespKey);
        this.outerActivity = walletPayActivity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // If thunder is set and its canDrop accepts this call, dropVoid takes the call over and
        // the parsing below is skipped.
        if (thunder != null) {
            Class[] clsArr = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{response}, clsArr, this, thunder, false, 502)) {
                ThunderUtil.dropVoid(new Object[]{response}, clsArr, this, thunder, false, 502);
                return;
            }
        }
        try {
            WalletPayActivity.callUnionSdkPay(this.outerActivity, response.getJSONObject("quick_pass_pay_info").getString("sdk_pay_info"));
        } catch (Exception e) {
            WalletPayActivity.callPayFailed(this.outerActivity);
            CrashReporter.getInstance().reportException(e);
        }
    }
}

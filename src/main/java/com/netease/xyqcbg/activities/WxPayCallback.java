/*
 * Takes the WeChat pay order response, extracts the nested sdk_pay_info string and passes it, with
 * the WalletPayActivity that created this callback, to callWxSdkPay. If reading the JSON or
 * starting the SDK throws, the user sees a pay-failed toast and the error is reported, but no
 * failure call is made to the activity.
 */
package com.netease.xyqcbg.activities;

import android.content.Context;

import com.netease.cbg.R;
import com.netease.cbg.activities.WalletPayActivity;
import com.netease.cbg.common.CrashReporter;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.ToastUtils;

import org.json.JSONObject;

/**
 * Handles the order response for WeChat pay by passing pay_info.wxpay_pay_info.sdk_pay_info to the
 * WeChat SDK.
 */
public class WxPayCallback extends WalletPayActivity.WalletPayErrorCallback {
    public static Thunder thunder;
    /**
     * Set once in the constructor so onSuccess can pass the creating activity to the static pay
     * helper.
     */
    final WalletPayActivity walletActivity;

    WxPayCallback(WalletPayActivity walletPayActivity, Context context, boolean showProgressDialog) {
        // Qualified super call, because the superclass is an inner class of WalletPayActivity.
        walletPayActivity.super(context, showProgressDialog);
        this.walletActivity = walletPayActivity;
    }

    @Override
    public void onSuccess(JSONObject obj) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{obj}, paramTypes, this, thunder, false, 11466)) {
                ThunderUtil.dropVoid(new Object[]{obj}, paramTypes, this, thunder, false, 11466);
                return;
            }
        }
        try {
            // A missing key or wrong type throws JSONException, and a null obj throws
            // NullPointerException; both reach the catch.
            WalletPayActivity.callWxSdkPay(this.walletActivity, obj.getJSONObject("pay_info").getJSONObject("wxpay_pay_info").getString("sdk_pay_info"));
        } catch (Exception ex) {
            ToastUtils.show(getContext(), R.string.tip_pay_faile);
            CrashReporter.getInstance().reportError(ex);
        }
    }
}

package com.unionpay;

import android.content.Context;

import com.netease.cbg.stub.PayApps;

/**
 * Stands in for the UnionPay (QuickPass) SDK's pay entry, which can't be had here (README,
 * "Stand-ins"): hands the trade number to the stand-in pay services (PayApps), which never pay it.
 */
public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;

    public static int startPay(Context context, String spId, String sysProvider, String tradeNumber, String mode) {
        PayApps.receive("unionpay", tradeNumber);
        return PLUGIN_VALID;
    }
}

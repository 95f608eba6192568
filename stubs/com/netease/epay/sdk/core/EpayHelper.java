package com.netease.epay.sdk.core;

import android.os.Handler;
import android.os.Looper;

import com.netease.cbg.stub.PayApps;
import com.netease.epay.sdk.base.event.EpayEvent;

/**
 * Stands in for the epay SDK's cashier (README, "Stand-ins"), which can't be had here: hands the
 * order to the stand-in pay services (PayApps), which never pay it, and tells the callback that
 * it stays unpaid.
 */
public class EpayHelper {
    private static EpayInitParams sInitParams;
    private final EpayCallBack mCallBack;
    private boolean mHideBalance;

    public EpayHelper(EpayCallBack callBack) {
        mCallBack = callBack;
    }

    public static void initParams(EpayInitParams params) {
        sInitParams = params;
    }

    public void hideBalance(boolean hide) {
        mHideBalance = hide;
    }

    /** Opens the cashier for the order: it stays unpaid. */
    public void pay(String orderId) {
        PayApps.receive("epay", orderId);
        new Handler(Looper.getMainLooper()).post(() -> mCallBack.result(new EpayEvent(
                sInitParams == null ? "not_init" : "unpaid", "未支付", false)));
    }
}

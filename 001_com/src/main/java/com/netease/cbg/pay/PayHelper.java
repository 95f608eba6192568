package com.netease.cbg.pay;

import android.app.Activity;

/**
 * Starts paying an order: its pay info is fetched and the wallet pay page opens; the outcome comes
 * back to the activity's onActivityResult under requestCode.
 */
public class PayHelper {
    public static void startPay(Activity activity, PayInfo payInfo, int requestCode) {
        PayUtil.payOrder(activity, payInfo.attachOrderIds, payInfo.orderId, requestCode);
    }
}

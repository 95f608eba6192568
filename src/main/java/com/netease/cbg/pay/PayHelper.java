package com.netease.cbg.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.cbg.activities.WalletCardTypeActivity;
import com.netease.cbg.common.UserData;

/**
 * What the pay screens share: starting an order's pay (its pay info is fetched and the wallet pay
 * page opens; the outcome comes back to onActivityResult under requestCode), binding a bank card to
 * the wallet, and what follows a paid pay.
 */
public class PayHelper {
    /** Opens the binding of a bank card (its card type first). */
    public static void openBindBankCard(Context context) {
        context.startActivity(new Intent(context, WalletCardTypeActivity.class));
    }

    /** A pay went through: the user's data (the wallet's balance, orders) is loaded again. */
    public static void onPaySuccess(Activity activity) {
        UserData.get().requestUpdate(activity);
    }

    public static void startPay(Activity activity, PayInfo payInfo, int requestCode) {
        PayUtil.payOrder(activity, payInfo.attachOrderIds, payInfo.orderId, requestCode);
    }
}

package com.netease.cbg.pay;

import android.content.Context;

import com.netease.epay.sdk.core.EpayCallBack;
import com.netease.epay.sdk.core.EpayHelper;

/**
 * Makes the epay SDK's cashier for a screen, which hears the pay's outcome.
 */
public class EpayHelperFactory {
    public static EpayHelper create(Context context, EpayCallBack callBack) {
        return new EpayHelper(callBack);
    }
}

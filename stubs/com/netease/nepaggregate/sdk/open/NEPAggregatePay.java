package com.netease.nepaggregate.sdk.open;

import android.os.Handler;
import android.os.Looper;

import com.netease.cbg.stub.PayApps;

/**
 * Stands in for the aggregate pay SDK (WeChat pay and Alipay through one entry; README,
 * "Stand-ins"), which can't be had here: hands the trade to the stand-in pay services (PayApps),
 * which never pay it, and answers that it stays unpaid.
 */
public class NEPAggregatePay {
    public static final int CODE_UNPAID = -1;

    public interface Callback {
        void onResult(NEPAggregatePayResult result);
    }

    public static void pay(int channel, String channelDesc, String payInfo, Callback callback) {
        PayApps.receive(channelDesc, payInfo);
        NEPAggregatePayResult result = new NEPAggregatePayResult();
        result.channel = channel;
        result.code = CODE_UNPAID;
        result.channelDesc = channelDesc;
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
}

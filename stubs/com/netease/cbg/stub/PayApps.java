package com.netease.cbg.stub;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the pay apps and services (WeChat pay, UnionPay/QuickPass, Alipay, the epay SDK's
 * cashier), which can't be had here. The pay SDK stand-ins hand it each pay they are asked to make;
 * it keeps them and makes none: every pay stays unpaid.
 */
public class PayApps {
    /** A pay handed to a pay service: which one, and what it was handed. */
    public static class Pay {
        public final String service;
        public final String payInfo;

        Pay(String service, String payInfo) {
            this.service = service;
            this.payInfo = payInfo;
        }
    }

    private static final List<Pay> sPays = new ArrayList<>();

    public static synchronized void receive(String service, String payInfo) {
        sPays.add(new Pay(service, payInfo));
    }

    /** The pays handed over, oldest first. */
    public static synchronized List<Pay> getPays() {
        return new ArrayList<>(sPays);
    }
}

package com.netease.epay.sdk.face.controller;

import com.netease.epay.sdk.base.event.BaseEvent;

/**
 * Stands in for the epay SDK's bank-card scan business (README, "Stand-ins"), which the host would
 * start; it ends the business on the scan screen's event by closing that screen.
 */
public class BankScanController {
    public void deal(BaseEvent event) {
        event.activity.finish();
    }
}

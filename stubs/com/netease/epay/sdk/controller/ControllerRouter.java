package com.netease.epay.sdk.controller;

import com.netease.epay.sdk.base.model.CustomerDataBus;

/**
 * Stands in for the epay SDK's router of running businesses (README, "Stand-ins"). The app calls
 * no epay business entry, so no controller and no data bus are ever on it: both look-ups find none.
 */
public class ControllerRouter {
    public static Object getController(String name) {
        return null;
    }

    public static CustomerDataBus getTopBus() {
        return null;
    }
}

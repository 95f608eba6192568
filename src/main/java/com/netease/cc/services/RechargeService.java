package com.netease.cc.services;

import androidx.fragment.app.FragmentActivity;

/** The room's recharge, found through the ServiceLocator: shows its recharge screen. */
public interface RechargeService {
    void showRecharge(FragmentActivity activity);
}

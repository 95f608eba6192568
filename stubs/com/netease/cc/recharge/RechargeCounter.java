package com.netease.cc.recharge;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.netease.cc.services.RechargeService;

/**
 * Stand-in for the live service's recharge counter (billing, which can't be had here): its screen
 * says that recharging isn't available, and nothing is ever paid.
 */
public class RechargeCounter implements RechargeService {
    @Override
    public void showRecharge(FragmentActivity activity) {
        if (activity != null) {
            new AlertDialog.Builder(activity).setTitle("充值").setMessage("充值服务暂不可用").setPositiveButton("确定", null).show();
        }
    }
}

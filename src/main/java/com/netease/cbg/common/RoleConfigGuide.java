/*
 * The shown flag is kept in the product's own settings, so each game gets this hint once.
 */
package com.netease.cbg.common;

import android.app.Activity;
import android.view.View;

import com.netease.cbgbase.utils.DialogUtil;

/**
 * Asked after the user turns personalised recommendations down: points at the role settings, once
 * per game.
 */
public class RoleConfigGuide {
    private static final RoleConfigGuide sInstance = new RoleConfigGuide();

    public static RoleConfigGuide getInstance() {
        return sInstance;
    }

    public void show(ProductFactory productFactory, Activity activity, View roleConfigView) {
        if (activity == null || productFactory.mProductSetting.getBoolean("key_role_config_guide_shown", false)) {
            return;
        }
        // The flag is written before the view is shown or the alert raised, so later calls return
        // at once even if the alert is never seen.
        productFactory.mProductSetting.putBoolean("key_role_config_guide_shown", true);
        roleConfigView.setVisibility(View.VISIBLE);
        DialogUtil.alert(activity, "可在这里设置角色，获得更合适的推荐");
    }
}

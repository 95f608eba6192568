/*
 * Keeps one flag of cross-server buying in DefaultSetting, shared through a single instance.
 */
package com.netease.cbg.config;

import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbgbase.sp.model.SettingBoolean;

/**
 * Cross-server buying: whether its poundage guide has been shown.
 */
public class CrossBuyConfig {
    private static final CrossBuyConfig sInstance = new CrossBuyConfig();

    /**
     * Saved under its key in DefaultSetting and false until set.
     */
    public final SettingBoolean poundageGuideShown = new SettingBoolean("key_cross_buy_poundage_guide_shown", DefaultSetting.getInstance(), false);

    public static CrossBuyConfig getInstance() {
        return sInstance;
    }
}

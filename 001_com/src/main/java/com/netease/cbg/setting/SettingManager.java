package com.netease.cbg.setting;

import com.netease.cbgbase.sp.model.SettingBoolean;

/**
 * The app-wide choices and shown-once flags of the home screens, in the app's settings.
 */
public class SettingManager {
    private static final SettingManager sInstance = new SettingManager();

    public final SettingBoolean changeGameGuideShown = new SettingBoolean("key_change_game_guide_shown", DefaultSetting.getInstance(), false);
    /** The user lets the recommendations be personalised. */
    public final SettingBoolean mHasSwitchPersonalizedRecommend = new SettingBoolean("key_personalized_recommend", DefaultSetting.getInstance(), true);

    public static SettingManager getInstance() {
        return sInstance;
    }
}

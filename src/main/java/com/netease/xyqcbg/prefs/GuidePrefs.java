package com.netease.xyqcbg.prefs;

import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbgbase.sp.model.SettingBoolean;

/**
 * Which guides the user has been shown, kept in the app's settings.
 */
public class GuidePrefs {
    /** A guide that is shown once. */
    public static class Flag {
        private final SettingBoolean mSetting;

        Flag(String key) {
            mSetting = new SettingBoolean(key, DefaultSetting.getInstance(), false);
        }

        public boolean isSet() {
            return mSetting.isTrue();
        }

        public void set() {
            mSetting.setTrue();
        }
    }

    private static final GuidePrefs sInstance = new GuidePrefs();
    public final Flag filterGuideShown = new Flag("key_filter_guide_shown");

    public static GuidePrefs getInstance() {
        return sInstance;
    }
}

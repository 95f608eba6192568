package com.netease.cbg.setting;

import com.netease.cbg.CbgApp;
import com.netease.cbgbase.sp.SettingPrefs;
import com.netease.cbgbase.sp.model.SettingBoolean;
import com.netease.cbgbase.sp.model.SettingLong;
import com.netease.cbgbase.sp.model.SettingString;
import com.netease.cbgbase.utils.Singleton;

/**
 * The app's switches. The debug ones that DefaultSetting already keeps stand here under their
 * other names (the same stored values).
 */
public class SettingManager extends SettingPrefs {
    private static final Singleton<SettingManager> sSingleton = new Singleton<SettingManager>() {
        @Override
        protected SettingManager init() {
            return new SettingManager();
        }
    };

    public final SettingBoolean https = DefaultSetting.getInstance().mBoolean_TestHttpsSwitch;
    public final SettingString htmlUrl = DefaultSetting.getInstance().mString_TestHtmlUrl;
    public final SettingString openUrl = DefaultSetting.getInstance().mString_LastTestUrlOpen;
    public final SettingString staticConfig = DefaultSetting.getInstance().mStaticUpdateVersionTest;
    public final SettingBoolean urlFix = new SettingBoolean("key_url_fix", this, false);
    public final SettingBoolean condition = new SettingBoolean("key_condition", this, false);
    public final SettingBoolean leakCanary = new SettingBoolean("key_leak_canary", this, false);
    /** When HTTP debugging was switched on; 0 when it is off. */
    public final SettingLong httpDebugTime = new SettingLong("key_http_debug_time", this, 0L);
    /** The home's change-game guide was shown once. */
    public final SettingBoolean changeGameGuideShown = new SettingBoolean("key_change_game_guide_shown", this, false);
    /** The home's brand tip shows in full until it has been shown once. */
    public final SettingBoolean mFirstShowBrandTip = new SettingBoolean("key_first_show_brand_tip", this, true);
    /** The publish guide page opens before the first publish. */
    public final SettingBoolean mPublishGuide = new SettingBoolean("key_publish_guide", this, true);
    /** The user lets the recommendations be personalised. */
    public final SettingBoolean mHasSwitchPersonalizedRecommend = new SettingBoolean("key_personalized_recommend", this, true);
    /** The user ticked the trade-history query service's user notice. */
    public final SettingBoolean historyDealLicenseChecked = new SettingBoolean("key_history_deal_license_checked", this, false);

    public static SettingManager getInstance() {
        return sSingleton.get();
    }

    private SettingManager() {
        super(CbgApp.getContext(), "setting_manager");
    }

    public boolean isHttpDebugOn() {
        return httpDebugTime.value() > 0;
    }
}

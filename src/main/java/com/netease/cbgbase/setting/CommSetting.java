/*
 * Gives one lazily made instance of the "comm_setting" preferences file, with four typed settings
 * under the keys below.
 */
package com.netease.cbgbase.setting;

import com.netease.cbgbase.CommApp;
import com.netease.cbgbase.sp.SettingPrefs;
import com.netease.cbgbase.sp.model.SettingInteger;
import com.netease.cbgbase.sp.model.SettingString;
import com.netease.cbgbase.utils.Singleton;

/**
 * App-wide base settings: the installed version and the one before the last upgrade.
 */
public class CommSetting extends SettingPrefs {
    /**
     * init() runs on the first get(), so CommApp.getContext() must already return a context by
     * then.
     */
    private static final Singleton<CommSetting> sSingleton = new Singleton<CommSetting>() {
        @Override
        protected CommSetting init() {
            return new CommSetting();
        }
    };

    /**
     * Each setting reads and writes its key through this object's SettingPrefs methods.
     */
    public final SettingInteger mCurrentVersionCode = new SettingInteger("current_version_code", this);
    public final SettingString mCurrentVersionName = new SettingString("current_version_name", this);
    public final SettingInteger mOldVersionCode = new SettingInteger("old_version_code", this);
    public final SettingString mOldVersionName = new SettingString("old_version_name", this);

    public static CommSetting get() {
        return sSingleton.get();
    }

    private CommSetting() {
        super(CommApp.getContext(), "comm_setting");
    }
}

/*
 * Keeps login details in the preferences file "com.netease.cbg.logininfo": the urs value, the
 * default chosen role as JSON text, and the login account. The instance comes from getInstance
 * through a Singleton holder, and the thunder hook can answer either one instead.
 */
package com.netease.cbg.setting;

import com.netease.cbg.CbgApp;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.sp.SettingPrefs;
import com.netease.cbgbase.sp.model.SettingString;
import com.netease.cbgbase.utils.Singleton;

public class LoginInfoSetting extends SettingPrefs {
    public static Thunder thunder;

    private static Singleton<LoginInfoSetting> instanceHolder = new Singleton<LoginInfoSetting>() {
        @Override
        protected LoginInfoSetting init() {
            if(thunder != null){
                // When thunder is set and accepts the call, its object replaces a new
                // LoginInfoSetting.
                if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2346)) {
                    return (LoginInfoSetting) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2346);
                }
            }
            return new LoginInfoSetting();
        }
    };
    public SettingString mUrs = new SettingString("urs", this);
    /**
     * Defaults to "{}", so an unset value still parses as an empty JSON object.
     */
    public SettingString mDefaultChoseRole = new SettingString("default_chose_role", this, "{}");
    /**
     * Reads as an empty string, not null, before any account is saved.
     */
    public SettingString mLoginAccount = new SettingString("key_login_account", this, "");

    public static LoginInfoSetting getInstance() {
        if(thunder != null){
            if (ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 2347)) {
                return (LoginInfoSetting) ThunderUtil.drop(new Object[0], null, null, thunder, true, 2347);
            }
        }
        return instanceHolder.get();
    }

    protected LoginInfoSetting() {
        super(CbgApp.getContext(), "com.netease.cbg.logininfo");
    }

}

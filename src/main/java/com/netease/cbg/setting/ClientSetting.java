/*
 * Holds app-wide client settings in the preferences file "com.netease.cbg.setting": the last
 * startup-ad time, the push opt-in, a fallback UUID, and a payment id and key. Callers get the
 * instance from getInstance, which asks a Singleton holder whose init builds a ClientSetting. The
 * thunder hook can answer either step instead.
 */
package com.netease.cbg.setting;

import com.netease.cbg.CbgApp;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.sp.SettingPrefs;
import com.netease.cbgbase.sp.model.SettingBoolean;
import com.netease.cbgbase.sp.model.SettingLong;
import com.netease.cbgbase.sp.model.SettingString;
import com.netease.cbgbase.utils.Singleton;

public class ClientSetting extends SettingPrefs {
    public static Thunder thunder;

    private static Singleton<ClientSetting> instanceHolder = new Singleton<ClientSetting>() {
        @Override
        protected ClientSetting init() {
            if(thunder != null){
                // If thunder is set and accepts the call, the object it returns replaces a new
                // ClientSetting.
                if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2342)) {
                    return (ClientSetting) ThunderUtil.drop(new Object[0], null, this, thunder, false, 2342);
                }
            }
            return new ClientSetting();
        }
    };
    /**
     * Reads 0 until a timestamp has been stored.
     */
    public SettingLong mRecentShowStartupAdTime = new SettingLong("RECENT_SHOW_STARTUP_AD_TIMESTAMP", this,
            (long) 0);
    /**
     * Push messages count as accepted until this is set to false.
     */
    public SettingBoolean mAcceptMessagePush = new SettingBoolean("accept_message_push", this, true);
    public SettingString mRandomUUID = new SettingString("uuid_for_android_id_is_null", this);
    public SettingString mEpayId = new SettingString("163_cbg_epay_id", this, null);
    public SettingString mEpayKey = new SettingString("163_cbg_epay_key", this, null);

    public static ClientSetting getInstance() {
        if(thunder != null){
            if (ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 2343)) {
                return (ClientSetting) ThunderUtil.drop(new Object[0], null, null, thunder, true, 2343);
            }
        }
        return instanceHolder.get();
    }

    /**
     * Protected, so outside callers go through getInstance. The context comes from CbgApp, not
     * from the caller.
     */
    protected ClientSetting() {
        super(CbgApp.getContext(), "com.netease.cbg.setting");
    }
}

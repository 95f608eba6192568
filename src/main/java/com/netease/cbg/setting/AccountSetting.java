/*
 * Keeps settings per account, each account getting its own preferences file whose name ends in an
 * MD5 of the account string rather than the raw account. A null or empty account, and any
 * exception thrown while hashing, all map to the same file ending in "null".
 */
package com.netease.cbg.setting;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.sp.SettingPrefs;
import com.netease.cbgbase.utils.MD5Util;

public class AccountSetting extends SettingPrefs {
    public static Thunder thunder;

    private String account;

    public final String getAccount() {
        return account;
    }

    public AccountSetting(Context context, String account) {
        super(context, "account_setting_" + hashAccount(account));
        this.account = account;
    }

    private static String hashAccount(String content) {
        if(thunder != null){
            Class[] parameterTypes = {String.class};
            // When the thunder hook is set and accepts this call, the string it returns is used as
            // the hash and the MD5 step below is skipped.
            if (ThunderUtil.canDrop(new Object[] { content }, parameterTypes, null, thunder, true, 2341)) {
                return (String) ThunderUtil.drop(new Object[] { content }, parameterTypes, null, thunder, true, 2341);
            }
        }
        if (!TextUtils.isEmpty(content)) {
            try {
                return MD5Util.getMd5(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "null";
    }
}

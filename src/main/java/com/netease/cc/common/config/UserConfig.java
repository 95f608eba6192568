package com.netease.cc.common.config;

import com.netease.cc.user.UserManager;
import com.netease.cc.utils.StringUtil;

/**
 * The live account's settings: its uid, or the given default for a guest.
 */
public class UserConfig {
    public static String getUserUID(String defaultUid) {
        String uid = UserManager.getInstance().getUid();
        return StringUtil.isEmpty(uid) ? defaultUid : uid;
    }
}

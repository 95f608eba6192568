package com.netease.xyqcbg.common;

import android.content.Context;

import com.netease.cbg.common.LoginInformation;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.xyqcbg.callback.LoginCallback;

/**
 * Login as the screens ask for it: a signed-in user goes on at once; a guest is asked to log in
 * (the app holds no sign-in screen here).
 */
public class LoginManager {
    private static final LoginManager sInstance = new LoginManager();

    public static LoginManager getInstance() {
        return sInstance;
    }

    public boolean isLogin() {
        return LoginInformation.checkIsLogin();
    }

    public static void checkLogin(Context context, LoginCallback callback) {
        if (sInstance.isLogin()) {
            callback.onLoginSuccess();
        } else {
            DialogUtil.alert(context, "请先登录");
        }
    }
}

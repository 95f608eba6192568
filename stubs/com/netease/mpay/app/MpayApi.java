package com.netease.mpay.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.util.UUID;

/**
 * Stands in for the sign-in SDK (the account passport), which can't be had here. authenticateUser
 * shows a dialog that signs in the account the user types (there is no password check): the account
 * becomes the uid, and a fresh token is handed out for it. The signed-in user and the tokens handed
 * out are kept in the app's preferences, so exchangeToken accepts only a token this SDK gave for that
 * uid, and getUserTicket gives tickets only while someone is signed in.
 */
public class MpayApi {
    /** Sign-in error codes handed to the LoginErrorCallback. */
    public static final int ERROR_EMPTY_ACCOUNT = 1;
    public static final int ERROR_WAY_NOT_OFFERED = 2;

    private static LoginErrorCallback sLoginErrorCallback;

    private final Activity mActivity;
    private final MpayConfig mConfig;
    private final SharedPreferences mPrefs;
    private ThemeConfig mTheme;
    private AuthenticationCallback mAuthenticationCallback;

    public MpayApi(Activity activity, String appId, String environment, MpayConfig config) {
        mActivity = activity;
        mConfig = config;
        mPrefs = activity.getSharedPreferences("mpay_stub_" + appId + "_" + environment, Context.MODE_PRIVATE);
        if (!mPrefs.contains("dev_id")) {
            mPrefs.edit().putString("dev_id", UUID.randomUUID().toString()).apply();
        }
    }

    public static void setLoginErrorCallback(LoginErrorCallback callback) {
        sLoginErrorCallback = callback;
    }

    public void setAuthenticationCallback(AuthenticationCallback callback) {
        mAuthenticationCallback = callback;
    }

    public ThemeConfig createDefaultTheme() {
        ThemeConfig theme = new ThemeConfig();
        theme.mActionBarColor = Color.DKGRAY;
        theme.mStatusBarColor = Color.BLACK;
        theme.mActionBarTextColor = Color.WHITE;
        return theme;
    }

    public void setTheme(ThemeConfig theme) {
        mTheme = theme;
    }

    /** Shows the sign-in dialog for a login way (1 account, 16 mobile, 256 weibo). */
    public void authenticateUser(int loginWay) {
        if (mConfig.mLoginOptions != 0 && (mConfig.mLoginOptions & loginWay) == 0) {
            loginError(ERROR_WAY_NOT_OFFERED);
            mAuthenticationCallback.onDialogFinish();
            return;
        }
        final EditText account = new EditText(mActivity);
        account.setHint(loginWay == 16 ? "手机号" : "网易邮箱帐号");
        TextView title = new TextView(mActivity);
        title.setText("登录");
        if (mTheme != null) {
            title.setBackgroundColor(mTheme.mActionBarColor);
            title.setTextColor(mTheme.mActionBarTextColor);
            title.setMinHeight(mTheme.mActionBarHeight);
        }
        new AlertDialog.Builder(mActivity)
                .setCustomTitle(title)
                .setView(account)
                .setPositiveButton("登录", (dialog, which) -> signIn(account.getText().toString().trim()))
                .setNegativeButton("取消", null)
                .setOnDismissListener(dialog -> mAuthenticationCallback.onDialogFinish())
                .show();
    }

    private void signIn(String uid) {
        if (TextUtils.isEmpty(uid)) {
            loginError(ERROR_EMPTY_ACCOUNT);
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        mPrefs.edit().putString("uid", uid).putString("token_" + uid, token).apply();
        mAuthenticationCallback.onLoginSuccess(getAuthenticatedUser());
    }

    private void loginError(int code) {
        if (sLoginErrorCallback != null) {
            sLoginErrorCallback.onLoginError(code);
        }
    }

    public void exchangeToken(String uid, String token, String deviceId, String ip, ExchangeTokenCallback callback) {
        if (!TextUtils.isEmpty(token) && token.equals(mPrefs.getString("token_" + uid, null))) {
            mPrefs.edit().putString("uid", uid).apply();
            callback.onSuccessed(getAuthenticatedUser());
        } else {
            callback.onFailed("token无效");
        }
    }

    /** The signed-in user, or null. */
    public User getAuthenticatedUser() {
        String uid = mPrefs.getString("uid", null);
        return uid == null ? null : new User(uid, mPrefs.getString("token_" + uid, ""), mPrefs.getString("dev_id", ""));
    }

    public void logoutAuthenticatedUser() {
        mPrefs.edit().remove("uid").apply();
    }

    public void getUserTicket(UserTicketCallback callback) {
        if (getAuthenticatedUser() == null) {
            callback.onFailure(ERROR_EMPTY_ACCOUNT, "未登录");
        } else {
            callback.onSuccess(UUID.randomUUID().toString().replace("-", ""));
        }
    }
}

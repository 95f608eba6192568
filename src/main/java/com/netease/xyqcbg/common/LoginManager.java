package com.netease.xyqcbg.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.netease.cbg.R;
import com.netease.cbg.common.CbgIntent;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.MpayWraper;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.urssdk.URSdkHelper;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.cbg.util.BroadcastUtil;
import com.netease.loginapi.expose.vo.WebTicket;
import com.netease.mpay.app.User;
import com.netease.xyqcbg.callback.LoginListener;

import java.util.List;

/**
 * Signs the user in and out for the screens: the sign-in SDK through MpayWraper, then the app's
 * own login, saved in LoginInformation.
 */
public class LoginManager {
    private static final LoginManager sInstance = new LoginManager();

    public static LoginManager getInstance() {
        return sInstance;
    }

    public boolean isLogin() {
        return LoginInformation.checkIsLogin();
    }

    /** The signed-in account as the sign-in SDK holds it (device id, token, uid), or null when signed out. */
    public AccountInfo getAccountInfo(Context context) {
        User user = isLogin() ? new MpayWraper((Activity) context).getMpayUser() : null;
        return user == null ? null : new AccountInfo(user);
    }

    /** A signed-in account: a mobile number's (only digits) or a mail account's. */
    public static class AccountInfo {
        public final LoginOptions.AccountType accountType;
        public final String ursDevId;
        public final String token;
        public final String ursKey;

        AccountInfo(User user) {
            accountType = LoginInformation.getInstance().getRawUrs().matches("\\d+") ? LoginOptions.AccountType.MOBILE : LoginOptions.AccountType.EMAIL;
            ursDevId = user.devId;
            token = user.token;
            ursKey = user.uid;
        }
    }

    /** Runs the listener at once when signed in, else once the user has signed in. */
    public static void checkLogin(Context context, LoginListener listener) {
        if (getInstance().isLogin()) {
            listener.onLoginSuccess();
        } else {
            requireLogin(context, listener);
        }
    }

    /** Opens the sign-in, with the first login way the config offers for this app. */
    public static void requireLogin(Context context, final LoginListener listener) {
        List<String> ways = GlobalConfig.getInstance().getLoginWays();
        Integer way = ways == null || ways.isEmpty() ? null : MpayWraper.LOGIN_WAYS_MAP.get(ways.get(0));
        new MpayWraper((Activity) context).login(way == null ? MpayWraper.LOGIN_WAYS_MAP.get("urs") : way,
                new MpayWraper.OnMpayLoginListener() {
                    @Override
                    public void onLoginSuccess(String ursUserName) {
                        BroadcastUtil.sendBroadcast(context, new Intent(CbgIntent.ACTION_LOGIN));
                        listener.onLoginSuccess();
                    }
                }, ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void logout(Activity activity, MpayWraper.OnMpayLogoutListener listener) {
        new MpayWraper(activity).logout(listener);
    }

    /** Fetches a web ticket of the signed-in account, for the page at url. */
    public void requestAuthTicket(Context context, final String url, final URSdkHelper.WebTicketCallback callback) {
        new MpayWraper((Activity) context).getUserTicket(new MpayWraper.OnGetUserTicketListener() {
            @Override
            public void onSuccess(String ticket) {
                callback.onSuccess(new WebTicket(ticket, url));
            }

            @Override
            public void onFailure(String message) {
                callback.onFailure(-1, message);
            }
        });
    }
}

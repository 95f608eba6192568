package com.netease.cbg.common;

import android.app.Activity;

import com.netease.cbg.urssdk.URSdkHelper;
import com.netease.cbg.urssdk.model.ErrorInfo;
import com.netease.cbg.urssdk.model.UrsAccountInfo;
import com.netease.mpay.app.User;
import com.netease.xyqcbg.common.LoginManager;

/**
 * The account SDK as one product's screens use it: the signed-in account, web tickets for its pages
 * and logout, through MpayWraper and LoginManager.
 */
public class CbgURSdkHelper {
    private final Activity mActivity;

    public CbgURSdkHelper(Activity activity, String identifier) {
        mActivity = activity;
    }

    /** The account signed in to both the app and the SDK, or null. */
    public UrsAccountInfo getCurrentAccountInfo() {
        User user = new MpayWraper(mActivity).getMpayUser();
        if (user == null || !LoginInformation.checkIsLogin()) {
            return null;
        }
        return new UrsAccountInfo(user.devId, user.token);
    }

    /** Fetches a web ticket that signs the page at url in; with no valid token, fails as such. */
    public void getUrsCookie(String url, URSdkHelper.WebTicketCallback callback) {
        if (getCurrentAccountInfo() == null) {
            callback.onFailure(ErrorInfo.CODE_TOKEN_INVALID, "登录已失效");
        } else {
            LoginManager.getInstance().requestAuthTicket(mActivity, url, callback);
        }
    }

    public void logout(MpayWraper.OnMpayLogoutListener listener) {
        LoginManager.getInstance().logout(mActivity, listener);
    }

    public void cbgLogout(MpayWraper.OnMpayLogoutListener listener, String message) {
        logout(listener);
    }
}

package com.netease.xyqcbg.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.UserData;
import com.netease.cbg.util.BroadcastUtil;
import com.netease.cbgbase.common.ActivityStack;
import com.netease.xyqcbg.callback.LoginCallback;
import com.netease.xyqcbg.common.LoginManager;
import com.netease.xyqcbg.message.MessageTipHelper;

/**
 * Base of the xyq screens: the current game (productInfo), the user data they show (loaded when
 * needed, again after one of the screen's local broadcasts), login on demand and the message tip.
 */
public class BaseActivity extends com.netease.cbg.activities.BaseActivity implements UserData.OnUserDataUpdateListener {
    protected ProductFactory productInfo;
    protected boolean userDataLoaded;
    protected MessageTipHelper messageTipHelper;
    private final BroadcastReceiver mLocalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            userDataLoaded = false;
            loadUserDataIfNeeded();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        productInfo = ProductFactory.getCurrent();
        super.onCreate(savedInstanceState);
        UserData.get().addUserDataUpdateListener(this);
        BroadcastUtil.registerReceiver(this, mLocalReceiver, getLocalBroadcastActions());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initMessageTip();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadUserDataIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserData.get().removeUserDataUpdateListener(this);
        BroadcastUtil.unregisterReceiver(this, mLocalReceiver);
    }

    /** The local broadcasts after which the screen's user data is loaded again. */
    protected String[] getLocalBroadcastActions() {
        return null;
    }

    protected void loadUserDataIfNeeded() {
        if (!userDataLoaded) {
            loadUserData();
        }
    }

    protected void loadUserData() {
        if (LoginInformation.checkIsLogin()) {
            UserData.get().requestUpdate(this);
        } else {
            userDataLoaded = true;
        }
    }

    /** The app's home screen (back leaves the app from it). */
    protected boolean isHomeActivity() {
        return false;
    }

    protected void initMessageTip() {
    }

    public boolean isTopActivity() {
        return ActivityStack.getInstance().getTopActivity() == this;
    }

    /** Goes on with the callback once the user is logged in; a guest is asked to log in. */
    public void requireLogin(LoginCallback callback) {
        LoginManager.checkLogin(this, callback);
    }

    @Override
    public void onUserDataUpdate(UserData userData) {
        userDataLoaded = true;
    }
}

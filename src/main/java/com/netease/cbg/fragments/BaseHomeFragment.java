package com.netease.cbg.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.UserData;
import com.netease.cbg.helper.CbgMenuHelper;
import com.netease.cbg.util.BroadcastUtil;
import com.netease.xyqcbg.callback.LoginCallback;
import com.netease.xyqcbg.common.LoginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the home tabs: the game they show (mProductFactory), their toolbar's menu, the user
 * data they follow, the adverts they read again when shown, and the events they register for.
 */
public class BaseHomeFragment extends CbgBaseFragment implements UserData.OnUserDataUpdateListener {

    /** What the host screen hears from its home tab about scrolling. */
    public interface Listener {
        void onLayoutHeightChanged(int adHeight, int btmHeight);

        void onMessage(String message);

        /** visible: the tab shows its label; isBackToTop: the feed is scrolled past its first screen. */
        void onBackToTopChanged(boolean visible, boolean isBackToTop);

        void onScrollDirectionChanged(boolean isForward);
    }

    protected ProductFactory mProductFactory;
    protected Activity mActivity;
    protected CbgMenuHelper mCbgMenuHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mProductFactory = ProductFactory.getCurrent();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerEvent();
        List<String> actions = new ArrayList<>();
        setupActions(actions);
        BroadcastUtil.registerReceiver(getContext(), mReceiver, actions.toArray(new String[0]));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserData.get().removeUserDataUpdateListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BroadcastUtil.unregisterReceiver(getContext(), mReceiver);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleBroadcast(intent.getAction(), intent);
        }
    };

    /** The app's local broadcasts (CbgIntent actions) the tab hears, in handleBroadcast. */
    protected void setupActions(List<String> actions) {
    }

    protected void handleBroadcast(String action, Intent intent) {
    }

    /** Runs the task at once when signed in, else after the user signs in. */
    protected void runAfterLogin(final Runnable task) {
        LoginManager.checkLogin(getActivity(), new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                task.run();
            }
        });
    }

    /** The game of the tab was switched (e.g. to open an item of another game). */
    protected void onSwitchGameSuccess() {
    }

    public Activity getActivityBase() {
        return getActivity();
    }

    public ProductFactory getNonNullProductFactory() {
        return mProductFactory != null ? mProductFactory : ProductFactory.getCurrent();
    }

    /** The events the tab listens for on the app's bus; none here. */
    protected void registerEvent() {
    }

    protected void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            mCbgMenuHelper = new CbgMenuHelper(toolbar);
        }
    }

    /** False when signed in; else opens the sign-in and answers true (the caller goes no further). */
    protected boolean checkAndLogin() {
        if (LoginManager.getInstance().isLogin()) {
            return false;
        }
        LoginManager.requireLogin(getActivity(), new LoginCallback() {
            @Override
            public void onLoginSuccess() {
            }
        });
        return true;
    }

    /** The adverts may have changed: they are read again each time the tab comes back. */
    public void onAdvertiseUpdate() {
    }

    @Override
    public void onResume() {
        super.onResume();
        onAdvertiseUpdate();
    }

    @Override
    public void onUserDataUpdate(UserData userData) {
    }
}

package com.netease.cbg.fragments;

import android.os.Bundle;

import com.netease.cbg.common.ProductFactory;
import com.netease.xyqcbg.callback.LoginCallback;
import com.netease.xyqcbg.common.LoginManager;

/**
 * Base of the home pages (首页 tabs): the product shown, sign-in on demand, and the adverts shown
 * again each time the page comes back.
 */
public class BaseHomeFragment extends CbgBaseFragment {
    protected ProductFactory mProductFactory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProductFactory = ProductFactory.getCurrent();
    }

    @Override
    public void onResume() {
        super.onResume();
        onAdvertiseUpdate();
    }

    /** The home pages draw their own bar (search box, menu icons): there is no toolbar to set up. */
    protected void setupToolbar() {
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

    /** Shows the product's adverts as they now stand. */
    public void onAdvertiseUpdate() {
    }
}

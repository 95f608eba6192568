package com.netease.cbg.common;

import android.app.Activity;

import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.viewholder.MainTabHelper;

/**
 * The home tab as a "back to top" rocket: while the feed is scrolled past its first screen and
 * shown, the home tab reads 回顶部 (a second tap on it scrolls up); else it keeps its own text.
 */
public class RocketTabHelper {
    private static final String ROCKET_TEXT = "回顶部";
    private final Activity mActivity;
    private final String mTabName;
    private MainTabHelper mMainTabHelper;
    private boolean mScrolledPast;
    private boolean mRocketShowing;
    private TabLayout.Tab mTab;
    private CharSequence mTabText;

    public RocketTabHelper(Activity activity, String tabName) {
        mActivity = activity;
        mTabName = tabName;
    }

    public void setMainTabHelper(MainTabHelper mainTabHelper) {
        mMainTabHelper = mainTabHelper;
    }

    public void update(boolean visible, boolean showReturnToTop) {
        mScrolledPast = showReturnToTop;
        show(visible && showReturnToTop);
    }

    public void onVisibleChanged(boolean visible) {
        show(visible && mScrolledPast);
    }

    public boolean isRocketShowing() {
        return mRocketShowing;
    }

    private void show(boolean rocket) {
        if (mMainTabHelper == null || mActivity.isFinishing() || rocket == mRocketShowing) {
            return;
        }
        if (rocket) {
            mTab = mMainTabHelper.mView == null ? null
                    : mMainTabHelper.mView.getTabAt(Math.max(0, mMainTabHelper.mView.getSelectedTabPosition()));
            mTabText = mTab == null ? null : mTab.getText();
        }
        if (mTab != null) {
            mTab.setText(rocket ? ROCKET_TEXT : mTabText);
        }
        mRocketShowing = rocket;
    }
}

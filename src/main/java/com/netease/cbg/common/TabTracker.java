package com.netease.cbg.common;

import android.app.Activity;

import com.netease.cbg.tracker.action.Action;
import com.netease.cbg.viewholder.MainTabHelper;

/**
 * Follows whether one main tab is on screen and traces each time it comes into view; the tab is
 * active while it is the selected tab of its tab bar and visible.
 */
public class TabTracker {
    private final String mTabName;
    private MainTabHelper mTabHelper;
    private boolean mVisible;
    private boolean mScrollPageEnd;

    public TabTracker(Activity activity, String tabName) {
        mTabName = tabName;
    }

    public void bindTabHelper(MainTabHelper tabHelper) {
        mTabHelper = tabHelper;
    }

    public void update(boolean visible, boolean scrollPageEnd) {
        mScrollPageEnd = scrollPageEnd;
        setVisible(visible);
    }

    public void setVisible(boolean visible) {
        if (visible && !mVisible) {
            TrackerHelper.get().trace(new Action("tab_show", mTabName, true).addParam("page_end", mScrollPageEnd ? "1" : "0"));
        }
        mVisible = visible;
    }

    public boolean isActive() {
        return mVisible && (mTabHelper == null || mTabName.equals(mTabHelper.getCurrentTab()));
    }
}

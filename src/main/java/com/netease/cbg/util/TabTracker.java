/*
 * Sends a "tab_show" action with the selected tab's text through the shared tracker; the single
 * instance keeps no state between calls.
 */
package com.netease.cbg.util;

import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.common.TrackerHelper;
import com.netease.cbg.tracker.action.Action;

/**
 * Records which tab of a tab layout is showing.
 */
public class TabTracker {
    public static final TabTracker instance = new TabTracker();

    public void trackTabLayout(TabLayout tabLayout) {
        TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
        if (tab != null) {
            // String.valueOf sends a tab without text as "null".
            TrackerHelper.get().trace(new Action("tab_show", String.valueOf(tab.getText()), false));
        }
    }
}

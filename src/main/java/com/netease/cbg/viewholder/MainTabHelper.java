package com.netease.cbg.viewholder;

import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbgbase.utils.HandlerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's tab bar as the tabs see it: each tab has a name ("tab_product_home",
 * "tab_kind", "tab_cart", "tab_me"); a selected or reselected tab is told to the listeners and
 * then posted on the app's bus ("key_switch_fragment_event"). A screen whose tab bar is no TabLayout
 * (none given) tells its tabs itself.
 */
public class MainTabHelper {
    public interface TabChangeListener {
        void onTabSelected(String tabName, int selection);

        void onTabConfigChanged();
    }

    private static final String[] TAB_NAMES = {"tab_product_home", "tab_kind", "tab_cart", "tab_me"};
    public final TabLayout mView;
    private final List<TabChangeListener> mListeners = new ArrayList<>();

    public MainTabHelper(TabLayout tabLayout) {
        mView = tabLayout;
        if (tabLayout == null) {
            return;
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                notifyTabSelected(TAB_NAMES[tab.getPosition()], tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                notifyTabSelected(TAB_NAMES[tab.getPosition()], tab.getPosition());
            }
        });
    }

    public void notifyTabSelected(String tabName, int position) {
        for (TabChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onTabSelected(tabName, position);
        }
        // Posted after the tab bar's other listeners (the pager's among them), so the tab's page
        // is shown by the time it hears of the switch.
        HandlerUtil.getUIHandler().post(() -> BikeHelper.INSTANCE.post("key_switch_fragment_event", tabName));
    }

    public String getCurrentTab() {
        return TAB_NAMES[Math.max(0, mView.getSelectedTabPosition())];
    }

    public void addTabChangeListener(TabChangeListener listener) {
        mListeners.add(listener);
    }

    public void removeTabChangeListener(TabChangeListener listener) {
        mListeners.remove(listener);
    }
}

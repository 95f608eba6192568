/*
 * Builds a column: a 全服/本服 TabLayout over an EquipListView that queries query.py?act=search,
 * ordered by collect_num descending. kindid is added from the rank_id argument when that argument
 * is not empty. Picking a tab writes the serverid parameter on the list and calls the base
 * refresh, which loads the first time and reloads after. mLocalServer records the picked tab for
 * callers through isLocalServer. Scan action and load timing come from EquipListPageFragment.
 */
package com.netease.xyqcbg.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.statis.ScanAction;
import com.netease.cbg.widget.EquipListView;

import java.util.HashMap;
import java.util.Map;

/**
 * 收藏榜: the items on sale, most collected first, of the chosen server (本服) or of all (全服);
 * rank_id names the kind ranked (all kinds without it). A row opens the item. The list loads
 * once the page is shown and reloads on refresh.
 */
public class RanksContainerFragment extends EquipListPageFragment {
    private boolean mLocalServer;

    public static RanksContainerFragment newInstance(String rankId) {
        RanksContainerFragment fragment = new RanksContainerFragment();
        Bundle args = new Bundle();
        args.putString("rank_id", rankId);
        fragment.setArguments(args);
        return fragment;
    }

    public boolean isLocalServer() {
        return mLocalServer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Map<String, String> params = new HashMap<>();
        params.put("orderby", "collect_num DESC");
        String rankId = getArguments() != null ? getArguments().getString("rank_id") : null;
        if (!TextUtils.isEmpty(rankId)) {
            params.put("kindid", rankId);
        }
        mListView = new EquipListView(getContext(), params, productFactory.Http.getHttpUrl("query.py?act=search"));
        mListView.contentListView.setOnItemClickListener(this);
        TabLayout servers = new TabLayout(getContext());
        // 全服 is added first, at position 0, and 本服 at position 1. onTabSelected tells them apart
        // only by that position.
        servers.addTab(servers.newTab().setText("全服"));
        servers.addTab(servers.newTab().setText("本服"));
        // The listener is added after both tabs exist, so the automatic selection of the first tab
        // does not fire it. Until a tab is picked, the query carries no serverid at all.
        servers.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // For example, picking 本服 with session server id 12 sets serverid to "12". Picking
                // 全服 sets serverid to an empty string rather than removing the parameter.
                mLocalServer = tab.getPosition() == 1;
                mListView.setParam("serverid", mLocalServer ? String.valueOf(productFactory.Session.getServerId()) : "");
                // Through the base class, this reloads a list that has already loaded. If a tab is
                // picked before the page was ever shown, it does the first load instead.
                refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(servers);
        // Height 0 with weight 1 makes the list fill all the height left below the tabs.
        layout.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return layout;
    }

    @Override
    protected ScanAction getScanAction() {
        return ScanAction.allList;
    }
}

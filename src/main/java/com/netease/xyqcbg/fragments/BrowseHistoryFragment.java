/*
 * Builds a list page whose rows come from BrowseHistoryManager's equips, held in an EquipAdapter.
 * onCreateView wires the list and an empty placeholder, then refresh copies the manager's list
 * into the adapter. refresh runs at creation, whenever the page becomes visible, and whenever a
 * Refreshable owner calls it. A tapped row is looked up by position in the same adapter and opened
 * through EquipInfoActivity with the recentView scan action.
 */
package com.netease.xyqcbg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.adapter.EquipAdapter;
import com.netease.cbg.common.BrowseHistoryManager;
import com.netease.cbg.fragments.CbgBaseFragment;
import com.netease.cbg.fragments.Refreshable;
import com.netease.cbg.models.Equip;
import com.netease.cbg.statis.ScanAction;

/**
 * 我的足迹 as a page: the items viewed on this device (the browse history that LatestBrowsActivity
 * lists), newest first; a row opens the item. Read again on each refresh and when shown.
 */
public class BrowseHistoryFragment extends CbgBaseFragment implements Refreshable, AdapterView.OnItemClickListener {
    private EquipAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.common_list_view, container, false);
        // The placeholder sits in the same FrameLayout over the list. setEmptyView makes the
        // ListView swap between the two by the adapter's count, so an empty history shows the
        // not-scanned text and icon instead of a blank page.
        View empty = inflater.inflate(R.layout.empty_result, container, false);
        TextView text = empty.findViewById(R.id.textView1);
        text.setText(R.string.not_scan_equip);
        text.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_placeholder_empty, 0, 0);
        ViewGroup layout = new FrameLayout(getContext());
        layout.addView(listView);
        layout.addView(empty);
        listView.setEmptyView(empty);
        mAdapter = new EquipAdapter(getContext());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // This is the first fill. A visibility change that arrived before the adapter existed did
        // nothing, so the list is filled here before the view is returned.
        refresh();
        return layout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refresh();
        }
    }

    @Override
    public void refresh() {
        // setUserVisibleHint can fire before onCreateView, while there is no adapter yet. The call
        // is then skipped, and the fill at creation covers it.
        if (mAdapter != null) {
            mAdapter.setDatas(BrowseHistoryManager.getInstance().getEquips());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight to the adapter's item, since no header views are added to
        // this list.
        EquipInfoActivity.showEquip(getActivity(), mAdapter.getItem(position), ScanAction.recentView);
    }
}

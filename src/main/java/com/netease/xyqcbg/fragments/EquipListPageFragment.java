package com.netease.xyqcbg.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.fragments.CbgBaseFragment;
import com.netease.cbg.fragments.Refreshable;
import com.netease.cbg.statis.ScanAction;
import com.netease.cbg.widget.EquipListView;

/**
 * A page of items in an EquipListView: it loads once the page is shown and reloads on refresh; a
 * row opens the item with the page's scan action.
 */
public abstract class EquipListPageFragment extends CbgBaseFragment implements Refreshable, AdapterView.OnItemClickListener {
    protected EquipListView mListView;
    private boolean mLoaded;

    /** The scan action that the item detail records for a row of this page. */
    protected abstract ScanAction getScanAction();

    /** Whether the page loads as soon as its view is made. */
    protected boolean loadsAtOnce() {
        return getUserVisibleHint();
    }

    /** Whether the list may load now. */
    protected boolean canLoad() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (loadsAtOnce()) {
            refresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !mLoaded) {
            refresh();
        }
    }

    @Override
    public void refresh() {
        if (mListView == null || !canLoad()) {
            return;
        }
        if (mLoaded) {
            mListView.reload();
        } else {
            mLoaded = true;
            mListView.load();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EquipInfoActivity.showEquip(getActivity(), mListView.getEquip(position), getScanAction());
    }
}

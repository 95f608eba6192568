package com.netease.xyqcbg.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.activities.EquipListFilterActivityV2;
import com.netease.cbg.config.FilterConfig;
import com.netease.cbg.fragments.EquipKindFragment;
import com.netease.xyqcbg.activities.MainActivity;

/**
 * The 分类 tab: its filter button opens the filter for the role search (the xyq main screen's
 * drawer, or the filter page); below it the product's kinds (EquipKindFragment).
 */
public class CategoryFragment extends BaseFragment {
    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xyq_fragment_category, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById(R.id.btn_filter).setOnClickListener(v -> openFilter());
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.layout_kinds, new EquipKindFragment()).commit();
        }
    }

    /** The xyq main screen's filter drawer; on another product's main screen, the filter page. */
    private void openFilter() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openFilterDrawer(FilterConfig.DEFAULT_SEARCH_KEY);
        } else {
            startActivity(new Intent(getContext(), EquipListFilterActivityV2.class)
                    .putExtra("key_search_type", FilterConfig.DEFAULT_SEARCH_KEY));
        }
    }
}

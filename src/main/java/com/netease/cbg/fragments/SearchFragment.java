/*
 * Shows a search box over an equipment list whose request carries the keyword as its "keyword"
 * param. The box and the list start from the last saved search. The search button takes a new
 * keyword through SearchActivity.takeKeyword, puts it on the list and refreshes. canLoad lets the
 * page load only while a keyword is set.
 */
package com.netease.cbg.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.netease.cbg.R;
import com.netease.cbg.activities.SearchActivity;
import com.netease.cbg.statis.ScanAction;
import com.netease.cbg.widget.EquipListView;
import com.netease.xyqcbg.fragments.EquipListPageFragment;

import java.util.HashMap;

/**
 * The 搜索 tab of ProductMainActivity: the keyword search that SearchActivity runs, its box (with
 * the last search) above the items found; a row opens the item.
 */
public class SearchFragment extends EquipListPageFragment {
    private EditText mSearchInput;
    /**
     * The keyword the list was last given; canLoad reads it.
     */
    private String mKeyword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        inflater.inflate(R.layout.layout_search_box, layout, true);
        mKeyword = productFactory.mHistorySearchWords.value();
        mSearchInput = layout.findViewById(R.id.et_search);
        mSearchInput.setText(mKeyword);
        layout.findViewById(R.id.btn_search).setOnClickListener(v -> search());
        mListView = new EquipListView(getContext(), new HashMap<>(), productFactory.Http.getHttpUrl("query.py?act=search"));
        mListView.setParam("keyword", mKeyword);
        mListView.contentListView.setOnItemClickListener(this);
        // Height 0 with weight 1 gives the list all the height left below the search box.
        layout.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return layout;
    }

    private void search() {
        String keyword = SearchActivity.takeKeyword(productFactory, mSearchInput);
        // A null keyword leaves mKeyword, the list's param and its rows as they were, and no
        // refresh is made.
        if (keyword != null) {
            mKeyword = keyword;
            mListView.setParam("keyword", keyword);
            refresh();
        }
    }

    @Override
    protected boolean canLoad() {
        // Empty covers null too, so canLoad answers false, for example on first open with no last
        // search.
        return !TextUtils.isEmpty(mKeyword);
    }

    @Override
    protected ScanAction getScanAction() {
        return ScanAction.search;
    }
}

package com.netease.cbg.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.netease.cbg.activities.ConditionActivity;
import com.netease.cbg.models.OverAllSearchKind;

import java.util.ArrayList;
import java.util.List;

/**
 * The native overall search: the product's search kinds (its config's overall_search_kinds), each
 * opening its conditions in ConditionActivity. The advanced 搜索 tab of ProductMainActivity, and
 * the overall search page of a product with native_overall_search.
 */
public class AdvancedSearchFragment extends CbgBaseFragment implements AdapterView.OnItemClickListener {
    private List<OverAllSearchKind> mKinds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new ListView(getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mKinds = productFactory.Config.getOverallSearchKinds();
        List<String> names = new ArrayList<>();
        for (OverAllSearchKind kind : mKinds) {
            names.add(kind.name);
        }
        ListView listView = (ListView) view;
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(getContext(), ConditionActivity.class).putExtra("EXTRA_OVERALL_SEARCH_KIND", mKinds.get(position)));
    }
}

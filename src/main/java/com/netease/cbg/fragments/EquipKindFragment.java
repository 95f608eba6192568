/*
 * Fills a ListView with kind names read from a JSON array, keeping each kind object in mKinds in
 * the same order. When mFairShowEntry holds, an extra row is placed first, so each list position
 * is one ahead of its mKinds index; onItemClick undoes that shift. A tapped kind with sub-kinds
 * opens EquipKindActivity again and carries the fair-show flag down. Any other kind opens
 * EquipListActivity with a search query for its kindid.
 */
package com.netease.cbg.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.netease.cbg.activities.EquipKindActivity;
import com.netease.cbg.activities.EquipListActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The product's kinds (its config's app_kind_data.json: kindid, name, sub_kinds), or the kinds
 * that the "sub_kinds" argument holds. A kind with sub-kinds opens them in EquipKindActivity, any
 * other kind opens the item list of that kind. With "is_fair_show" the lists hold the items in
 * their public-notice period (公示期); the product's top kinds offer that list first where the
 * product has it (has_fair_show_buy).
 */
public class EquipKindFragment extends CbgBaseFragment implements AdapterView.OnItemClickListener {
    private final List<JSONObject> mKinds = new ArrayList<>();
    private boolean mFairShow;
    private boolean mFairShowEntry;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new ListView(getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments, an empty Bundle gives a null sub_kinds and a false flag, which means
        // the product's top kinds in the normal list.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String subKinds = args.getString("sub_kinds");
        mFairShow = args.getBoolean("is_fair_show");
        // The extra row appears only on the top level of the normal list. It never appears inside
        // a fair-show list or on a sub-kind level, and it needs hasFairShowBuy to equal exactly 1.
        mFairShowEntry = !mFairShow && subKinds == null && productFactory.Config.hasFairShowBuy == 1;
        List<String> names = new ArrayList<>();
        if (mFairShowEntry) {
            names.add("公示期");
        }
        try {
            // On a read or parse error, the kinds read before it stay and are listed, along with
            // the extra row if there is one. Nothing is shown to the user.
            JSONArray kinds = new JSONArray(subKinds != null ? subKinds : productFactory.Config.getKindData());
            for (int i = 0; i < kinds.length(); i++) {
                mKinds.add(kinds.getJSONObject(i));
                names.add(kinds.getJSONObject(i).optString("name"));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        ListView listView = (ListView) view;
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The post-decrement compares position with 0 and then lowers it by one. With the extra
        // row, tapping row 0 opens the fair-show list and tapping row 3 reads mKinds.get(2).
        // Without that row, the short-circuit skips the decrement.
        if (mFairShowEntry && position-- == 0) {
            // Only is_fair_show is passed, with no sub_kinds or kind name.
            startActivity(new Intent(getContext(), EquipKindActivity.class).putExtra("is_fair_show", true));
            return;
        }
        JSONObject kind = mKinds.get(position);
        // optJSONArray gives null when the key is absent or is not an array, so such a kind is
        // treated as a leaf.
        JSONArray subKinds = kind.optJSONArray("sub_kinds");
        if (subKinds != null) {
            startActivity(new Intent(getContext(), EquipKindActivity.class).putExtra("kind_name", kind.optString("name"))
                    .putExtra("is_fair_show", mFairShow).putExtra("sub_kinds", subKinds.toString()));
            return;
        }
        Bundle query = new Bundle();
        query.putString("act", "search");
        query.putString("kindid", kind.optString("kindid"));
        if (mFairShow) {
            // Set only in fair-show mode; otherwise the query has no pass_fair_show key at all.
            query.putString("pass_fair_show", "0");
        }
        startActivity(new Intent(getContext(), EquipListActivity.class).putExtra(EquipListActivity.KEY_QUERY_PARAMS, query));
    }
}

/*
 * Builds a horizontal row of column labels for the head of a refreshable list, one label per entry
 * of a JSON array, each opening ColumnActivity with that entry's kind_flag. The view and the data
 * can arrive in either order: onCreateView and setData both call bind, which does nothing until
 * both exist and then rebuilds the whole row.
 */
package com.netease.cbg.models;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.activities.ColumnActivity;
import com.netease.cbg.helper.RefreshListHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The head of the headline list: its columns (kind_list_info), each opening its own list.
 */
public class HeadlineThemeHeaderItem extends RefreshListHelper.HeaderItem {
    private JSONArray mKinds;
    private LinearLayout mView;

    @Override
    protected View onCreateView(ViewGroup parent) {
        mView = new LinearLayout(parent.getContext());
        mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Binding here covers setData having been called before the view was created.
        bind();
        return mView;
    }

    public void setData(JSONArray kinds) {
        mKinds = kinds;
        bind();
    }

    private void bind() {
        if (mView == null || mKinds == null) {
            return;
        }
        // Clearing first makes a second setData replace the labels instead of adding to them.
        mView.removeAllViews();
        for (int i = 0; i < mKinds.length(); i++) {
            final JSONObject kind = mKinds.optJSONObject(i);
            TextView kindView = new TextView(mView.getContext());
            kindView.setText(kind.optString("kind_name"));
            // setPadding takes raw pixels, so the 24 is not scaled by screen density.
            kindView.setPadding(24, 24, 24, 24);
            kindView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.getContext().startActivity(new Intent(v.getContext(), ColumnActivity.class)
                            .putExtra("kind_flag", kind.optString("kind_flag")));
                }
            });
            // Width 0 with weight 1 gives each label an equal share of the row, e.g. four kinds
            // take a quarter each.
            mView.addView(kindView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}

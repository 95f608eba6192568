/*
 * Builds one link view per entry of the JSON array that the product config holds under the given
 * key, each opening its url with its title in WebActivity. The constructor runs refresh at once,
 * and refresh can run again later to rebuild the block from the current config.
 */
package com.netease.cbg.viewholder.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.WebActivity;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbgbase.adapter.AbsViewHolder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A home feed block of links ({"title", "url"}) that the game's config lists under one key;
 * each opens its page, and the block is hidden when the list is empty.
 */
public class LinkListViewHolder extends AbsViewHolder {
    protected final ProductFactory mProductFactory;
    private final String mConfigKey;

    protected LinkListViewHolder(ViewGroup parent, ProductFactory productFactory, String configKey) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_link_list, parent, false));
        mProductFactory = productFactory;
        mConfigKey = configKey;
        // Filled at creation, so the block starts hidden when the config holds no links.
        refresh();
    }

    public void refresh() {
        LinearLayout links = findViewById(R.id.layout_links);
        // Cleared first so that each refresh rebuilds the links rather than appending to them.
        links.removeAllViews();
        JSONArray items = mProductFactory.Config.getData().optJSONArray(mConfigKey);
        // A missing key gives a null array, which ends the loop at once: no links, so the block is
        // hidden.
        for (int i = 0; items != null && i < items.length(); i++) {
            final JSONObject item = items.optJSONObject(i);
            TextView link = (TextView) LayoutInflater.from(mView.getContext()).inflate(R.layout.item_home_link, links, false);
            link.setText(item.optString("title"));
            link.setOnClickListener(v -> WebActivity.openUrl(v.getContext(), item.optString("url"), item.optString("title")));
            links.addView(link);
        }
        mView.setVisibility(links.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }
}

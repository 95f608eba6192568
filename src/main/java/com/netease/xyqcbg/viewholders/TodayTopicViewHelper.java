/*
 * Shows or hides the home feed's topic row from the "today_topic" object in the product config.
 * The constructor runs refresh once, and it can be called again after the config changes.
 */
package com.netease.xyqcbg.viewholders;

import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.WebActivity;
import com.netease.cbg.common.ProductFactory;

import org.json.JSONObject;

/**
 * The home feed's topic of the day (the game config's "today_topic": title, url); hidden without
 * one.
 */
public class TodayTopicViewHelper {
    private final View mView;
    private final ProductFactory mProductFactory;

    public TodayTopicViewHelper(View view, ProductFactory productFactory) {
        mView = view;
        mProductFactory = productFactory;
        refresh();
    }

    public void refresh() {
        // optJSONObject gives null when the key is missing or not an object, which hides the row.
        final JSONObject topic = mProductFactory.Config.getData().optJSONObject("today_topic");
        mView.setVisibility(topic == null ? View.GONE : View.VISIBLE);
        if (topic != null) {
            ((TextView) mView.findViewById(R.id.tv_today_topic)).setText(topic.optString("title"));
            // The listener captures this refresh's topic, so a later refresh with a new topic
            // replaces it.
            mView.setOnClickListener(v -> WebActivity.openUrl(v.getContext(), topic.optString("url"), topic.optString("title")));
        }
    }
}

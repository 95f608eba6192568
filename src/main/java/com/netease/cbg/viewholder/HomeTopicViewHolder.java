/*
 * Fills a recommended-topic card on each bind, looking its text views up every time rather than
 * caching them.
 */
package com.netease.cbg.viewholder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.AutoTopicActivity;
import com.netease.cbg.models.TopicInfo;
import com.netease.cbg.statis.ScanAction;
import com.netease.cbgbase.adapter.AbsViewHolder;

/** One of the home's two recommended topics: title and subtitle on a gradient; a tap opens the topic. */
public class HomeTopicViewHolder extends AbsViewHolder {

    public HomeTopicViewHolder(View view) {
        super(view);
    }

    public void bind(final TopicInfo topic, String startColor, String endColor) {
        ((TextView) findViewById(R.id.tv_topic_title)).setText(topic.title);
        ((TextView) findViewById(R.id.tv_topic_sub_title)).setText(topic.sub_title);
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, so
        // "#ff8800" works but "ff8800" fails; both colours must be valid before bind.
        mView.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.parseColor(startColor), Color.parseColor(endColor)}));
        // Each bind replaces the listener, so a reused card opens the topic bound last.
        mView.setOnClickListener(v -> AutoTopicActivity.start(mContext, topic, ScanAction.recoTopic.clone()));
    }
}

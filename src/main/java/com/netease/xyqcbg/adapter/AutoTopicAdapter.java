/*
 * Backs a list of topics. setDatas swaps in the list that getCount and getView read by position.
 * Each view shows its topic's title and subtitle, and a tap opens that topic's screen. setDatas
 * does not notify the adapter, so the caller has to.
 */
package com.netease.xyqcbg.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.AutoTopicActivity;
import com.netease.cbg.models.TopicInfo;
import com.netease.cbg.statis.ScanAction;

import java.util.ArrayList;
import java.util.List;

/**
 * The home feed's grid of topics: title and subtitle of each; a tile opens its topic.
 */
public class AutoTopicAdapter extends BaseAdapter {
    private final Activity mActivity;
    /**
     * Starts empty so getCount is 0 before setDatas. setDatas keeps the caller's list object
     * itself, so later changes to it show on the next redraw.
     */
    private List<TopicInfo> mDatas = new ArrayList<>();

    public AutoTopicAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setDatas(List<TopicInfo> datas) {
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public TopicInfo getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mActivity).inflate(R.layout.item_auto_topic, parent, false);
        final TopicInfo topic = getItem(position);
        ((TextView) view.findViewById(R.id.tv_topic_title)).setText(topic.title);
        ((TextView) view.findViewById(R.id.tv_topic_sub_title)).setText(topic.sub_title);
        // Each bind replaces the listener, so a recycled view opens the topic now at its position.
        // Each tap passes its own clone of the shared recoTopicAuto action.
        view.setOnClickListener(v -> AutoTopicActivity.start(mActivity, topic, ScanAction.recoTopicAuto.clone()));
        return view;
    }
}

package com.netease.cbg.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbgbase.adapter.AbsListAdapter;

import org.json.JSONObject;

/**
 * The topic grid of a product's home page: one cell per configured topic, with its title.
 */
public class TopicAdapter extends AbsListAdapter<JSONObject> {
    public TopicAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 20, 0, 20);
        view.setText(getItem(position).optString("title"));
        return view;
    }
}

/*
 * Fills a grid of time-card types. Each cell is titled with its name and, when it has one, its
 * game. The cell at the position given to setSelected is marked selected.
 */
package com.netease.xyqcbg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbgbase.adapter.AbsListAdapter;
import com.netease.xyqcbg.model.TimeCardType;

/**
 * The grid of time-card types (normal, consign, a special game's); one is selected.
 */
public class TimeCardTypeAdapter extends AbsListAdapter<TimeCardType> {
    /**
     * Defaults to 0, so the first cell is selected until setSelected is called. setSelected does
     * not redraw, so the caller must notify the adapter.
     */
    private int mSelected;

    public TimeCardTypeAdapter(Context context) {
        super(context);
    }

    public void setSelected(int position) {
        mSelected = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_time_card_type, parent, false);
        }
        TimeCardType type = getItem(position);
        TextView title = convertView.findViewById(R.id.tv_title);
        // A type named A with an empty game shows A, and with game B it shows A-B.
        title.setText(TextUtils.isEmpty(type.game) ? type.name : type.name + "-" + type.game);
        // Setting it on every bind clears the mark on recycled views that were selected before.
        convertView.setSelected(position == mSelected);
        return convertView;
    }
}

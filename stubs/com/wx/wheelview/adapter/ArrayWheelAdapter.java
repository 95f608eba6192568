/*
 * Makes each wheel row a centred TextView of the item's text, 40 dp high via rowHeight, coloured
 * and sized from the parent WheelView's style depending on whether it is selected.
 */
package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the WheelView library's text adapter (README, "Stand-ins"): one centred row of
 * text per item, styled by the wheel as selected or not.
 */
public class ArrayWheelAdapter extends BaseAdapter {
    private final Context mContext;
    private List mData = new ArrayList();

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    public static int rowHeight(Context context) {
        return (int) (40 * context.getResources().getDisplayMetrics().density);
    }

    public void setData(List data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight(mContext)));
        text.setGravity(Gravity.CENTER);
        text.setText(String.valueOf(mData.get(position)));
        WheelView wheel = (WheelView) parent;
        boolean selected = wheel.getCurrentPosition() == position;
        text.setTextColor(selected ? wheel.getStyle().selectedTextColor : wheel.getStyle().textColor);
        text.setTextSize(selected ? wheel.getStyle().selectedTextSize : wheel.getStyle().textSize);
        return text;
    }
}

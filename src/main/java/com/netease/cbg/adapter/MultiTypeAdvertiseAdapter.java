package com.netease.cbg.adapter;

import android.content.Context;

import com.netease.xyqcbg.adapter.HomeEntranceAdapter;

/** The grid of recommended games: advert cells like the entrance grid's. */
public class MultiTypeAdvertiseAdapter extends HomeEntranceAdapter {
    public MultiTypeAdvertiseAdapter(Context context) {
        super(context);
    }
}

package com.netease.cbgbase.adapter;

import android.content.Context;
import android.view.View;

/**
 * Holds one row's view (mView) and finds the views in it.
 */
public class AbsViewHolder {
    public View mView;
    protected Context mContext;

    public AbsViewHolder(View view) {
        mView = view;
        mContext = view.getContext();
    }

    public <T extends View> T findViewById(int id) {
        return mView.findViewById(id);
    }
}

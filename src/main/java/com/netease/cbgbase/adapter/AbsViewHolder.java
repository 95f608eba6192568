package com.netease.cbgbase.adapter;

import androidx.lifecycle.LifecycleOwner;

import android.content.Context;
import android.view.LayoutInflater;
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

    /** The row inflated from the layout; initViewHolder then finds its views. */
    public AbsViewHolder(Context context, int layoutId) {
        this(LayoutInflater.from(context).inflate(layoutId, null));
        initViewHolder();
    }

    protected void initViewHolder() {
    }

    public <T extends View> T findViewById(int id) {
        return mView.findViewById(id);
    }

    /** The screen whose lifecycle the row's data follows; null where none is set. */
    protected LifecycleOwner mOwner;

    public void setLifecycleOwner(LifecycleOwner owner) {
        mOwner = owner;
    }

    /** Shows the row's data for the position it is bound at; rows that show fixed data do nothing. */
    public void onBindViewHolder(int position) {
    }

    public void setVisibility(int visibility, View view) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}

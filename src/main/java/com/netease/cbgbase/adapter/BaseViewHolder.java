package com.netease.cbgbase.adapter;

import android.view.View;

/**
 * The row holder of a BaseListAdapter.
 */
public class BaseViewHolder extends AbsViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}

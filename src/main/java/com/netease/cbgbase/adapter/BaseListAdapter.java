package com.netease.cbgbase.adapter;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A holder list adapter whose rows are BaseViewHolders; its subclasses make and bind them.
 */
public abstract class BaseListAdapter<T> extends AbsHolderListAdapter<T, BaseViewHolder> {

    public BaseListAdapter(Context context) {
        super(context);
    }

    @Override
    protected abstract BaseViewHolder createViewHolder(int type, ViewGroup parent);

    @Override
    protected abstract void setUpdateView(BaseViewHolder holder, int position);
}

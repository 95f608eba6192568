/*
 * Builds list rows through view holders. A new row gets its holder from createViewHolder, which is
 * then stored in the row view's tag. A recycled row gets its holder back from that tag, and
 * setUpdateView then binds the item at the position.
 */
package com.netease.cbgbase.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * List adapter over mDatas whose rows are built by view holders, kept in the row views' tags.
 */
public abstract class AbsHolderListAdapter<T, VH extends AbsViewHolder> extends AbsListAdapter<T> {

    public AbsHolderListAdapter(Context context) {
        super(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            holder = createViewHolder(getItemViewType(position), parent);
            holder.mView.setTag(holder);
        } else {
            // The tag set when the row was made carries the holder, so the row's child views are
            // not looked up again.
            holder = (VH) convertView.getTag();
        }
        setUpdateView(holder, position);
        return holder.mView;
    }

    protected abstract VH createViewHolder(int type, ViewGroup parent);

    protected abstract void setUpdateView(VH holder, int position);
}

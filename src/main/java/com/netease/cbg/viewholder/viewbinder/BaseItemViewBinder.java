/*
 * Adapts AbsViewHolder rows to the multitype library: onCreateViewHolder wraps the holder from
 * createHolder in a RecyclerView.ViewHolder around its view, and onBindViewHolder calls bind and
 * then sets click and long-click listeners that forward the row's position and item to the
 * listener of the CbgMultiTypeAdapter.
 */
package com.netease.cbg.viewholder.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.adapter.CbgMultiTypeAdapter;
import com.netease.cbgbase.adapter.AbsViewHolder;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A row type of a CbgMultiTypeAdapter: builds its holder (createHolder), shows an item in it
 * (bind) and tells the adapter's listener of taps on the row.
 */
public abstract class BaseItemViewBinder<T, H extends AbsViewHolder> extends ItemViewBinder<T, BaseItemViewBinder.ViewHolder<H>> {
    public interface OnItemClickedListener {
        void onItemClicked(View view, int position, Object data);

        boolean onItemLongClicked(View view, int position, Object data);
    }

    public static class ViewHolder<H extends AbsViewHolder> extends RecyclerView.ViewHolder {
        public final H holder;

        public ViewHolder(H holder) {
            super(holder.mView);
            this.holder = holder;
        }
    }

    protected abstract H createHolder(LayoutInflater inflater, ViewGroup parent);

    protected abstract void bind(H holder, T item, int position);

    @Override
    protected ViewHolder<H> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder<>(createHolder(inflater, parent));
    }

    @Override
    protected void onBindViewHolder(final ViewHolder<H> viewHolder, final T item) {
        // The position is taken at bind time and held by both listeners; each bind replaces them,
        // so a reused row reports its current item.
        final int position = getPosition(viewHolder);
        bind(viewHolder.holder, item, position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at tap time, so one set on the adapter after binding
                // still hears taps; the cast needs the binder to be registered with a
                // CbgMultiTypeAdapter.
                OnItemClickedListener listener = ((CbgMultiTypeAdapter) getAdapter()).getOnItemClickedListener();
                if (listener != null) {
                    listener.onItemClicked(v, position, item);
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                OnItemClickedListener listener = ((CbgMultiTypeAdapter) getAdapter()).getOnItemClickedListener();
                // With no listener the long click returns false and is not consumed.
                return listener != null && listener.onItemLongClicked(v, position, item);
            }
        });
    }
}

package com.netease.cbg.widget.nestedscroll;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbgbase.adapter.AbsViewHolder;

/**
 * The home feed's list, whose last row (the nested view holder) holds lists of its own that
 * scroll on once this one has reached its end.
 */
public class NestedParentRecyclerView extends RecyclerView {
    private AbsViewHolder mNestedViewHolder;

    public NestedParentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initNestedScroll() {
        setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setNestedViewHolder(AbsViewHolder holder) {
        mNestedViewHolder = holder;
    }

    public AbsViewHolder getNestedViewHolder() {
        return mNestedViewHolder;
    }
}

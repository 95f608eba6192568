package com.netease.cbg.widget.nestedscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list inside the home feed's last row; it scrolls once the feed (its nested parent) is at its
 * end.
 */
public class NestedChildRecyclerView extends RecyclerView {
    public NestedChildRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    /** The feed list this one sits in, null when it is not in one. */
    public NestedParentRecyclerView findNestedParent() {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof NestedParentRecyclerView)) {
            parent = parent.getParent();
        }
        return (NestedParentRecyclerView) parent;
    }
}

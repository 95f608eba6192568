/*
 * A MultiTypeAdapter that keeps the screen's LifecycleOwner and one OnItemClickedListener.
 * Instances come only from create, and getOnItemClickedListener returns the stored listener.
 */
package com.netease.cbg.adapter;

import androidx.lifecycle.LifecycleOwner;

import com.netease.cbg.viewholder.viewbinder.BaseItemViewBinder;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * A MultiTypeAdapter of one screen (its owner) whose rows tell one listener of taps.
 */
public class CbgMultiTypeAdapter extends MultiTypeAdapter {
    private final LifecycleOwner mOwner;
    private BaseItemViewBinder.OnItemClickedListener mOnItemClickedListener;

    /**
     * The constructor is private, so create is the only way to make one.
     */
    private CbgMultiTypeAdapter(LifecycleOwner owner) {
        mOwner = owner;
    }

    public static CbgMultiTypeAdapter create(LifecycleOwner owner) {
        return new CbgMultiTypeAdapter(owner);
    }

    public void setOnItemClickedListener(BaseItemViewBinder.OnItemClickedListener listener) {
        mOnItemClickedListener = listener;
    }

    public BaseItemViewBinder.OnItemClickedListener getOnItemClickedListener() {
        return mOnItemClickedListener;
    }
}

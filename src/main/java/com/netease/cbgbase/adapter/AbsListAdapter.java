/*
 * Backs a BaseAdapter with a list: count, items and ids all read mDatas, and add, removeAll and
 * setDatas change it. None of these calls notifyDataSetChanged, so the list refreshes only when
 * the caller calls it.
 */
package com.netease.cbgbase.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items (mDatas) that subclasses turn into rows in getView.
 */
public abstract class AbsListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas = new ArrayList<>();

    public AbsListAdapter(Context context) {
        mContext = context;
    }

    public void add(T item) {
        mDatas.add(item);
    }

    public void add(int index, T item) {
        mDatas.add(index, item);
    }

    public void removeAll() {
        mDatas.clear();
    }

    public Context getContext() {
        return mContext;
    }

    /** Shows items (a null list shows none). */
    public void setDatas(List<T> items) {
        // The given list is kept as it is, so changes the caller makes to it later show up in the
        // adapter.
        mDatas = items != null ? items : new ArrayList<T>();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when items are inserted or
        // removed before it.
        return position;
    }
}

package com.netease.cbgbase.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over mDatas whose rows are built by view holders, kept in the row views' tags.
 */
public abstract class AbsHolderListAdapter<T, VH extends AbsViewHolder> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;

    public AbsHolderListAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setDatas(List<T> datas) {
        mDatas = datas;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            holder = createViewHolder(getItemViewType(position), parent);
            holder.mView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        setUpdateView(holder, position);
        return holder.mView;
    }

    protected abstract VH createViewHolder(int type, ViewGroup parent);

    protected abstract void setUpdateView(VH holder, int position);
}

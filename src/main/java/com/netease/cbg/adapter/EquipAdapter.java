/*
 * List adapter of Equip rows. Every row's holder comes from EquipViewHolder.createEquipHolder
 * whatever the type, and binding passes the item plus whether it is the last row.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.netease.cbg.models.Equip;
import com.netease.cbg.viewholder.BaseEquipViewHolder;
import com.netease.cbg.viewholder.EquipViewHolder;
import com.netease.cbgbase.adapter.AbsHolderListAdapter;

/**
 * Item rows in the current product's form.
 */
public class EquipAdapter extends AbsHolderListAdapter<Equip, BaseEquipViewHolder> {

    public EquipAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseEquipViewHolder createViewHolder(int type, ViewGroup parent) {
        return EquipViewHolder.createEquipHolder(parent);
    }

    @Override
    protected void setUpdateView(BaseEquipViewHolder holder, int position) {
        // The flag is true only at getCount()-1; with three rows, only the third gets true.
        holder.setData(getItem(position), position == getCount() - 1);
    }
}

/*
 * Binds HomeEquip items to list-form new-style holders inflated from the new-style item layout.
 */
package com.netease.cbg.viewholder.viewbinder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.models.HomeEquip;
import com.netease.cbg.viewholder.newhome.HomeEquipNewStyleListViewHolder;

/**
 * The home feed's item row: the new-style item in its list form.
 */
public class HomeEquipViewBinder extends BaseItemViewBinder<HomeEquip, HomeEquipNewStyleListViewHolder> {
    @Override
    protected HomeEquipNewStyleListViewHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated against the parent for its layout params but not attached; the RecyclerView
        // attaches it.
        return new HomeEquipNewStyleListViewHolder(inflater.inflate(R.layout.item_home_equip_new_style, parent, false), 2);
    }

    @Override
    protected void bind(HomeEquipNewStyleListViewHolder holder, HomeEquip item, int position) {
        // Always passes false for showCompensation and the row position as the page argument.
        holder.bindEquip(item, false, position);
    }
}

package com.netease.cbg.util;

import android.view.ViewGroup;

import com.netease.cbg.viewholder.EquipViewHolder;

/**
 * Makes the item part of a row, in the current product's form.
 */
public class EquipHolderFactory {
    public static EquipHolder create(ViewGroup parent) {
        return new EquipHolder(EquipViewHolder.createEquipHolder(parent));
    }
}

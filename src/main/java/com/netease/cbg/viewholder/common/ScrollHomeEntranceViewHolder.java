package com.netease.cbg.viewholder.common;

import android.view.ViewGroup;

import com.netease.cbg.common.ProductFactory;

/**
 * The home feed's row of entrances (the game config's "home_entrances").
 */
public class ScrollHomeEntranceViewHolder extends LinkListViewHolder {
    private ScrollHomeEntranceViewHolder(ViewGroup parent, ProductFactory productFactory) {
        super(parent, productFactory, "home_entrances");
    }

    public static ScrollHomeEntranceViewHolder create(ViewGroup parent, ProductFactory productFactory) {
        return new ScrollHomeEntranceViewHolder(parent, productFactory);
    }

    /** The entrances depend on the game only, not on the user. */
    public void updateUserData() {
        refresh();
    }
}

/*
 * Builds the link block for the config's announcements list through the static create method, the
 * only way in since the constructor is private.
 */
package com.netease.cbg.viewholder.common;

import android.view.ViewGroup;

import com.netease.cbg.common.ProductFactory;

/**
 * The home feed's announcements (the game config's "announcements").
 */
public class MainHomeAnnouncementViewHolder extends LinkListViewHolder {
    private MainHomeAnnouncementViewHolder(ViewGroup parent, ProductFactory productFactory) {
        super(parent, productFactory, "announcements");
    }

    public static MainHomeAnnouncementViewHolder create(ViewGroup parent, ProductFactory productFactory) {
        return new MainHomeAnnouncementViewHolder(parent, productFactory);
    }
}

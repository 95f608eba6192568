package com.netease.cbg.fragments;

/**
 * A page that reloads its data when its host asks (ContainerActivity on resume), or when it
 * becomes the page shown (onPageShow, which reloads unless the page does more).
 */
public interface Refreshable {
    void refresh();

    default void onPageShow() {
        refresh();
    }
}

package com.netease.cbg.fragments;

/**
 * A page of ProductMainActivity that reloads its content when asked (after a login change).
 */
public interface RefreshableFragment {
    void refresh();
}

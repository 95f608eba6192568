package com.netease.cbg.fragments;

/**
 * A page that reloads its data when its host asks (ContainerActivity on resume).
 */
public interface Refreshable {
    void refresh();
}

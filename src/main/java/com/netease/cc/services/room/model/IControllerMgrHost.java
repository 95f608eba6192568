package com.netease.cc.services.room.model;

import android.view.ViewGroup;

/**
 * What hosts the room's controllers: its root view and its kind.
 */
public interface IControllerMgrHost {
    enum HostType {
        HOST_TYPE_ROOM
    }

    ViewGroup getContainerView();

    HostType getHostType();
}

package com.netease.ccdsroomsdk.activity.fragment;

import androidx.fragment.app.Fragment;

import com.netease.ccdsroomsdk.activity.room.RoomPresenter;

import dagger.android.AndroidInjector;

/**
 * Injects the room's fragment: its presenter, and this injector for the fragments inside it.
 */
public class RoomFragmentInjector implements AndroidInjector<Fragment> {
    @Override
    public void inject(Fragment instance) {
        if (instance instanceof CCGRoomFragment) {
            CCGRoomFragment room = (CCGRoomFragment) instance;
            room.presenter = new RoomPresenter(room);
            room.injector = this;
        }
    }
}

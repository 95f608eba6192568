package com.netease.ccdsroomsdk.activity.room;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

/**
 * A screen that hands out its fragment and the injector of the fragments in it.
 */
public interface FragmentProvider {
    AndroidInjector<Fragment> androidInjector();

    Fragment getFragment();
}

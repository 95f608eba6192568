/*
 * Opens a fragment class as a page of its own without the caller naming the hosting activity: with
 * arguments, without them, or for a result.
 */
package com.netease.cbg.navigation;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Opens a fragment as a page of its own (ContainerActivity.fragmentNavigator).
 */
public interface FragmentNavigator {
    void showFragmentWithoutArgs(Context context, Class<? extends Fragment> fragmentClass);

    void showFragment(Context context, Class<? extends Fragment> fragmentClass, Bundle args);

    /**
     * Takes the calling fragment instead of a Context, with requestCode to tell its result apart.
     */
    void showFragmentForResult(Fragment fragment, Class<? extends Fragment> fragmentClass, Bundle args, int requestCode);
}

package com.netease.cc.dagger;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import dagger.android.HasAndroidInjector;

/**
 * Injects a fragment from the injector of the activity that hosts it, as dagger-android does.
 */
public class Injector {
    public static void inject(Fragment fragment) {
        Activity host = fragment.getActivity();
        if (!(host instanceof HasAndroidInjector)) {
            throw new IllegalStateException(host + " does not inject " + fragment);
        }
        ((HasAndroidInjector) host).androidInjector().inject(fragment);
    }
}

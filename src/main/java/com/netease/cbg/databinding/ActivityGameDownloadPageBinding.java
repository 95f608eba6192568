/*
 * View binding that holds only a LinearLayout root and returns it from getRoot, with no child view
 * fields.
 */
package com.netease.cbg.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityGameDownloadPageBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;


    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}

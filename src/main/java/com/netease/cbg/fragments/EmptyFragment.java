/*
 * Fragment whose onCreateView returns a new blank View built from the fragment's context, after
 * giving a set thunder the chance to supply the view instead.
 */
package com.netease.cbg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class EmptyFragment extends CbgBaseFragment {
    public static Thunder thunder;


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, clsArr, this, thunder, false, 1822)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, clsArr, this, thunder, false, 1822);
            }
        }
        // container and savedInstanceState are ignored and no layout is inflated, so the fragment
        // shows an empty view.
        return new View(getContext());
    }
}

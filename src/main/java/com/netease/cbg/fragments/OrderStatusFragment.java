/*
 * A fragment that adds no behaviour of its own to CbgBaseFragment: each of its three lifecycle
 * methods first offers the call to the static thunder hook and otherwise just delegates to the
 * superclass.
 */
package com.netease.cbg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class OrderStatusFragment extends CbgBaseFragment{
    /**
     * When set and ThunderUtil.canDrop accepts the arguments for a method's id, ThunderUtil
     * answers the call and the superclass method is not called at all.
     */
    public static Thunder thunder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] paramTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 14231)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, paramTypes, this, thunder, false, 14231);
                return;
            }
        }
        ThunderUtil.canTrace(14231);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] paramTypes = {LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, paramTypes, this, thunder, false, 14232)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, paramTypes, this, thunder, false, 14232);
            }
        }
        ThunderUtil.canTrace(14232);
        // The view is exactly what CbgBaseFragment builds; no layout of this class's own is
        // inflated.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] paramTypes = {View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, paramTypes, this, thunder, false, 14233)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, paramTypes, this, thunder, false, 14233);
                return;
            }
        }
        ThunderUtil.canTrace(14233);
        super.onViewCreated(view, savedInstanceState);
    }
}

package com.netease.cbg.util;

import android.view.ViewGroup;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.common.LogHelper;

import java.lang.reflect.Method;

/**
 * Builds a row by its view name: the name of a holder class with a create(ViewGroup) factory (a
 * static method or its Kotlin companion's), as the app's holders have.
 */
public class ViewHolderCreator {
    /** The holder, or null when the name is no such holder class. */
    public static AbsViewHolder create(String viewName, ProductFactory productFactory, ViewGroup parent, Object data) {
        try {
            Class<?> cls = Class.forName(viewName);
            Object owner = null;
            Method create;
            try {
                create = cls.getMethod("create", ViewGroup.class);
            } catch (NoSuchMethodException e) {
                owner = cls.getField("Companion").get(null);
                create = owner.getClass().getMethod("create", ViewGroup.class);
            }
            Object holder = create.invoke(owner, parent);
            return holder instanceof AbsViewHolder ? (AbsViewHolder) holder : null;
        } catch (Exception e) {
            LogHelper.log("no holder for view name " + viewName + ": " + e);
            return null;
        }
    }
}

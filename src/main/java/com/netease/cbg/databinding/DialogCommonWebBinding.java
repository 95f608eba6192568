/*
 * Binds the common web dialog layout, holding its title TextView and CustomWebView under a
 * LinearLayout root. inflate inflates detached, optionally adds the root to a parent, and hands it
 * to bind. bind finds both children by id or throws, naming the missing one. A set thunder can
 * take over any static entry point first.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.web.CustomWebView;

public final class DialogCommonWebBinding implements ViewBinding {
    /**
     * Checked at the start of each static method; if its canDrop accepts the call, drop's result
     * is returned instead.
     */
    public static Thunder thunder;
    @NonNull

    public final TextView tvTitle;
    @NonNull

    public final CustomWebView webview;
    @NonNull
    private final LinearLayout rootView;

    /**
     * llBackground is not stored; bind passes the same root LinearLayout both for it and for
     * rootView.
     */
    private DialogCommonWebBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llBackground, @NonNull TextView tvTitle, @NonNull CustomWebView webview) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.webview = webview;
    }


    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }


    @NonNull
    public static DialogCommonWebBinding inflate(@NonNull LayoutInflater inflater) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{LayoutInflater.class};
            if (ThunderUtil.canDrop(new Object[]{inflater}, clsArr, (Object) null, thunder, true, 5644)) {
                return (DialogCommonWebBinding) ThunderUtil.drop(new Object[]{inflater}, clsArr, (Object) null, thunder, true, 5644);
            }
        }
        // Equivalent to inflating with no parent and no attach.
        return inflate(inflater, null, false);
    }


    @NonNull
    public static DialogCommonWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{LayoutInflater.class, ViewGroup.class, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{inflater, parent, new Boolean(attachToParent)}, clsArr, (Object) null, thunder, true, 5645)) {
                return (DialogCommonWebBinding) ThunderUtil.drop(new Object[]{inflater, parent, new Boolean(attachToParent)}, clsArr, (Object) null, thunder, true, 5645);
            }
        }
        // attachToRoot is false here even when attachToParent is true, so the returned root is the
        // inflated view. With attachToParent true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.dialog_common_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }


    @NonNull
    public static DialogCommonWebBinding bind(@NonNull View rootView) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{rootView}, clsArr, (Object) null, thunder, true, 5646)) {
                return (DialogCommonWebBinding) ThunderUtil.drop(new Object[]{rootView}, clsArr, (Object) null, thunder, true, 5646);
            }
        }
        // The root is cast before any lookup, so a root that is not a LinearLayout fails with
        // ClassCastException rather than the missing-view exception.
        LinearLayout linearLayout = (LinearLayout) rootView;
        int id = R.id.tv_title;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView != null) {
            id = R.id.webview;
            CustomWebView customWebView = (CustomWebView) ViewBindings.findChildViewById(rootView, id);
            if (customWebView != null) {
                return new DialogCommonWebBinding(linearLayout, linearLayout, textView, customWebView);
            }
        }
        // id holds the last id looked up: tv_title if the title is absent, or webview if only the
        // web view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

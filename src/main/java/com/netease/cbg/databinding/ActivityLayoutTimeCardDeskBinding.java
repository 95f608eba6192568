/*
 * Binds the time card desk layout. The inflate overloads inflate it detached, optionally add it to
 * a parent, and hand the root to bind. bind looks up the confirm button and the two
 * RoundLinearLayout sections by id and builds the binding. Each static entry point first lets a
 * set thunder take the call over.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.widget.RoundLinearLayout;

public final class ActivityLayoutTimeCardDeskBinding implements ViewBinding {
    /**
     * When this is non-null and its canDrop accepts a call, each static method returns drop's
     * result instead of running its own body.
     */
    public static Thunder thunder;
    @NonNull

    public final Button btnConfirmPay;
    @NonNull

    public final RoundLinearLayout layoutPayTypes;
    @NonNull

    public final RoundLinearLayout layoutTimeCardInfo;
    @NonNull
    private final LinearLayout rootView;

    /**
     * Private, so instances come only from bind, after every required child has been found.
     */
    private ActivityLayoutTimeCardDeskBinding(@NonNull LinearLayout rootView, @NonNull Button btnConfirmPay, @NonNull RoundLinearLayout layoutPayTypes, @NonNull RoundLinearLayout layoutTimeCardInfo) {
        this.rootView = rootView;
        this.btnConfirmPay = btnConfirmPay;
        this.layoutPayTypes = layoutPayTypes;
        this.layoutTimeCardInfo = layoutTimeCardInfo;
    }


    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }


    @NonNull
    public static ActivityLayoutTimeCardDeskBinding inflate(@NonNull LayoutInflater inflater) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{LayoutInflater.class};
            if (ThunderUtil.canDrop(new Object[]{inflater}, clsArr, (Object) null, thunder, true, 5233)) {
                return (ActivityLayoutTimeCardDeskBinding) ThunderUtil.drop(new Object[]{inflater}, clsArr, (Object) null, thunder, true, 5233);
            }
        }
        // Delegates with no parent and no attach, so the root's XML layout params are not resolved
        // against any parent.
        return inflate(inflater, null, false);
    }


    @NonNull
    public static ActivityLayoutTimeCardDeskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{LayoutInflater.class, ViewGroup.class, Boolean.TYPE};
            // The boolean is boxed so it fits the Object argument array passed to the thunder.
            if (ThunderUtil.canDrop(new Object[]{inflater, parent, new Boolean(attachToParent)}, clsArr, (Object) null, thunder, true, 5234)) {
                return (ActivityLayoutTimeCardDeskBinding) ThunderUtil.drop(new Object[]{inflater, parent, new Boolean(attachToParent)}, clsArr, (Object) null, thunder, true, 5234);
            }
        }
        // Inflating with attachToRoot false and then calling addView lets the root take layout
        // params from parent while bind still receives the inflated root itself. If attachToParent
        // is true and parent is null, addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_layout_time_card_desk, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }


    @NonNull
    public static ActivityLayoutTimeCardDeskBinding bind(@NonNull View rootView) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{rootView}, clsArr, (Object) null, thunder, true, 5235)) {
                return (ActivityLayoutTimeCardDeskBinding) ThunderUtil.drop(new Object[]{rootView}, clsArr, (Object) null, thunder, true, 5235);
            }
        }
        // id is reassigned before each lookup, so when a view is missing it still holds that
        // view's id. For example, if the button is found but layout_pay_types is not, the
        // exception below names layout_pay_types.
        int id = R.id.btn_confirm_pay;
        Button button = (Button) ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
            id = R.id.layout_pay_types;
            RoundLinearLayout roundLinearLayout = (RoundLinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (roundLinearLayout != null) {
                id = R.id.layout_time_card_info;
                RoundLinearLayout roundLinearLayout2 = (RoundLinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (roundLinearLayout2 != null) {
                    // rootView is cast to LinearLayout, so a root of another type throws
                    // ClassCastException.
                    return new ActivityLayoutTimeCardDeskBinding((LinearLayout) rootView, button, roundLinearLayout, roundLinearLayout2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

package com.netease.cc.utils;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.netease.cbgbase.utils.ScreenUtil;

/** Lays room dialogs out under a notched status bar. */
public class ImmersiveHelper {
    /** Pads the top view by the status bar's height. */
    public static void adjustTopView(View topView, Context context, boolean landscape, boolean fullScreen) {
        if (topView != null && !landscape) {
            topView.setPadding(topView.getPaddingLeft(), ScreenUtil.getStatusBarHeight(context),
                    topView.getPaddingRight(), topView.getPaddingBottom());
        }
    }

    /** Draws the dialog's window under the status bar. */
    public static void setImmersive(DialogFragment fragment, boolean immersive) {
        if (immersive && fragment.getDialog() != null) {
            fragment.getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}

/*
 * A dialog whose content is built in code: a vertical, centred layout with an indeterminate
 * spinner over a text tip. The tip stays empty until setTipText fills it.
 */
package com.netease.cc.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A spinner with a tip while the room waits on something. */
public class LoadingDialog extends Dialog {
    private final TextView tip;

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        tip = new TextView(context);
        layout.addView(tip);
        setContentView(layout);
    }

    /**
     * The back key and outside touches are set apart: back follows setCancelable, and an outside
     * tap follows setCanceledOnTouchOutside.
     */
    public void setBackCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    public void setTipText(String text) {
        tip.setText(text);
    }
}

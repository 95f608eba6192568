package com.netease.cbgbase.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup shown above a view (the caller offsets it upwards), sized to its content.
 */
public class TopPopupWindow extends PopupWindow {
    public TopPopupWindow(Context context) {
        super(context);
    }

    public void setContent(View view) {
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

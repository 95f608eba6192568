package com.netease.cbg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: the views the layout puts in it (its title), then a sub text set from code.
 */
public class HorizontalItem extends LinearLayout {
    private TextView mSubText;

    public HorizontalItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSubText(String text) {
        if (mSubText == null) {
            mSubText = new TextView(getContext());
            addView(mSubText);
        }
        mSubText.setText(text);
    }
}

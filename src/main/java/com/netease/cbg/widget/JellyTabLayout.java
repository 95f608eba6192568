/*
 * Holds tabs in a LinearLayout, the scroll view's single child. addTab numbers each tab by how
 * many were added before it and selects only the first; a tap selects that tab, clears the others
 * and reports tab and position to the listener.
 */
package com.netease.cbg.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.R;

/**
 * A sideways-scrolling row of named tabs; tapping one selects it and reports its position.
 */
public class JellyTabLayout extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab, int position);
    }

    /** One tab, showing its name; the selected one in the primary colour. */
    public static class Tab extends TextView {
        public Tab(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            // 12 dp in pixels, e.g. 36 at density 3.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            setPadding(padding, padding, padding, padding);
            // State lists match in order, so the selected state comes first and the empty set,
            // matching any state, last.
            setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.textColor)}));
        }

        public void setTabName(String name) {
            setText(name);
        }
    }

    private final LinearLayout mTabs;
    private OnTabSelectedListener mListener;

    public JellyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabs = new LinearLayout(context);
        addView(mTabs);
    }

    public void addTab(final Tab tab) {
        final int position = mTabs.getChildCount();
        // Position 0 is the first tab, selected from the start.
        tab.setSelected(position == 0);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < mTabs.getChildCount(); i++) {
                    // Runs even when the tap is on the tab already selected, and the listener
                    // still hears it.
                    mTabs.getChildAt(i).setSelected(i == position);
                }
                if (mListener != null) {
                    mListener.onTabSelected(tab, position);
                }
            }
        });
        mTabs.addView(tab);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }
}

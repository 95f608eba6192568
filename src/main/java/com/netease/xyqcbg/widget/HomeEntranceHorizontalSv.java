/*
 * Passes each touch first to the registered listener, which consumes it by returning true;
 * otherwise the base class scrolls. On every scroll it first moves the attached indicator to the
 * scrolled fraction of the scrollable range, then forwards the scroll to the listener. The
 * listener and the indicator are each optional and skipped when unset.
 */
package com.netease.xyqcbg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/** The sideways-scrolling entrance grid: tells its listener of touches and scrolls, and moves its indicator. */
public class HomeEntranceHorizontalSv extends HorizontalScrollView {
    public interface ScrollViewListener {
        boolean onTouchEvent(MotionEvent motionEvent);

        void onScrollChanged(int x, int y, int oldx, int oldy);
    }

    private ScrollViewListener mScrollViewListener;
    private AutoIndicatorView mIndicator;

    public HomeEntranceHorizontalSv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        mScrollViewListener = listener;
    }

    /** The indicator that follows the scroll of a grid of columns wider than the screen. */
    public void setAutoIndicatorViewInfo(AutoIndicatorView indicator, int screenWidth, int columns) {
        mIndicator = indicator;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mScrollViewListener != null && mScrollViewListener.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mIndicator != null && getChildCount() > 0) {
            // The scrollable range is the content's width beyond the view's own. Content 1500 px
            // wide in a 1000 px view gives 500, so l = 250 puts the indicator at 0.5. Content no
            // wider than the view gives 0, which also avoids dividing by zero.
            int range = getChildAt(0).getWidth() - getWidth();
            mIndicator.updateView(range > 0 ? (float) l / range : 0, 0);
        }
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}

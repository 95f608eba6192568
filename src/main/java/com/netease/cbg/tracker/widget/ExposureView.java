/*
 * Wraps a list row and traces its bound Action once the row has stayed visible through a pause in
 * scrolling. Each scroll change and each bind cancels and reposts mCheck, so check runs only
 * mDelayCheckTime ms after the last of them; check then traces through TrackerHelper and clears
 * the binding.
 */
package com.netease.cbg.tracker.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.netease.cbg.common.TrackerHelper;
import com.netease.cbg.tracker.action.Action;

/**
 * A list row that traces its exposure once it has stayed on screen for delayCheckTime ms: whole,
 * or (with simple check) in part.
 */
public class ExposureView extends FrameLayout {
    private Action mExposureData;
    private boolean mSimpleCheck;
    private long mDelayCheckTime;
    /**
     * One Runnable instance, so removeCallbacks can cancel the pending check before a new one is
     * posted.
     */
    private final Runnable mCheck = this::check;
    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = () -> {
        if (mExposureData != null) {
            removeCallbacks(mCheck);
            postDelayed(mCheck, mDelayCheckTime);
        }
    };

    public ExposureView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        super.onDetachedFromWindow();
    }

    /** What the row shows now; it is traced when seen, again for each new binding. */
    public void bindExposureData(Action exposureData) {
        mExposureData = exposureData;
        removeCallbacks(mCheck);
        postDelayed(mCheck, mDelayCheckTime);
    }

    public boolean isSimpleCheck() {
        return mSimpleCheck;
    }

    public void setSimpleCheck(boolean simpleCheck) {
        mSimpleCheck = simpleCheck;
    }

    public long getDelayCheckTime() {
        return mDelayCheckTime;
    }

    public void setDelayCheckTime(long delayCheckTime) {
        mDelayCheckTime = delayCheckTime;
    }

    private void check() {
        Rect visible = new Rect();
        // The full check needs the visible rect as large as the view: a 300 px row with 200 px on
        // screen fails unless simple check is on.
        boolean shown = isShown() && getGlobalVisibleRect(visible)
                && (mSimpleCheck || visible.height() >= getHeight() && visible.width() >= getWidth());
        if (shown && mExposureData != null) {
            TrackerHelper.get().trace(mExposureData);
            // Cleared so later scrolls neither reschedule nor trace this binding again.
            mExposureData = null;
        }
    }
}

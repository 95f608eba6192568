/*
 * ViewDragHelper drives the gesture. Touch events pass to it while the gesture is enabled,
 * DragCallback lets it capture only the content view and only from a left-edge drag, and
 * computeScroll keeps the release animation going frame by frame. attachToActivity must run before
 * any drag, since the callback moves mContent and finishes mActivity.
 */
package com.netease.cbgbase.swipe;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Holds an activity's content: a drag from the left edge moves it right, and letting go past a
 * third of the width (or flinging right) slides it out and closes the activity; otherwise it
 * slides back. The gesture can be turned off (setEnableGesture).
 */
public class SwipeBackLayout extends FrameLayout {
    private final ViewDragHelper mDragHelper;
    private boolean mEnableGesture = true;
    private Activity mActivity;
    private View mContent;

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        // Only left-edge touches start a drag; tryCaptureView refuses every other capture.
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setEnableGesture(boolean enable) {
        mEnableGesture = enable;
    }

    /** Takes the place of the activity's content in its window, with the content inside. */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is the window's content, so this must run after the activity's
        // views are set up.
        mContent = decor.getChildAt(0);
        decor.removeView(mContent);
        addView(mContent);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mEnableGesture && mDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnableGesture) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture's events coming to the drag helper.
        return true;
    }

    @Override
    public void computeScroll() {
        // Keeps settling until the content reaches its target, each frame asking for the next.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            mDragHelper.captureChildView(mContent, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper take the drag even when the view under the finger
            // handles touches itself.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between 0 and the width: with width 1080, left -20 becomes 0 and
            // 1200 becomes 1080.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            // Any rightward fling closes; otherwise, with width 1080, the content must be past 360
            // px.
            boolean close = xvel > 0 || child.getLeft() > getWidth() / 3;
            mDragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
            invalidate();
        }

        @Override
        public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
            // Fires once the content is fully off to the right. The isFinishing check stops a
            // second finish from later position updates, and overridePendingTransition(0, 0) drops
            // the closing animation, since the slide already showed it.
            if (left >= getWidth() && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }
    }
}

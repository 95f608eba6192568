/*
 * Clips a LinearLayout's children to a rounded rectangle whose corners come from a bit mask. The
 * clip path is rebuilt on each dispatchDraw from the current size, mode and radius. The setters
 * only store a value and invalidate, so the change shows on the next draw.
 */
package com.netease.cbg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose content is clipped to rounded corners. The round mode picks the corners:
 * 1 top-left, 2 top-right, 4 bottom-right, 8 bottom-left, added together (3 rounds the top).
 */
public class RoundLinearLayout extends LinearLayout {
    private final Path mPath = new Path();
    /**
     * 15 has all four bits set, so every corner is rounded by default.
     */
    private int mRoundMode = 15;
    /**
     * Zero until setCornerRadius is called, and dispatchDraw draws without any clip while it is
     * zero or less.
     */
    private int mRadius;

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundMode(int roundMode) {
        mRoundMode = roundMode;
        invalidate();
    }

    public void setCornerRadius(int radius) {
        mRadius = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mRadius <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        float[] radii = new float[8];
        for (int corner = 0; corner < 4; corner++) {
            // Path radii come as x,y pairs in the order top-left, top-right, bottom-right,
            // bottom-left, so bit i of the mode fills pair i; mode 3 with radius 10 gives
            // 10,10,10,10,0,0,0,0.
            radii[corner * 2] = radii[corner * 2 + 1] = (mRoundMode & (1 << corner)) != 0 ? mRadius : 0;
        }
        mPath.reset();
        mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        // Saving before the clip and restoring after keeps the clip from reaching whatever is
        // drawn on this canvas afterwards.
        canvas.save();
        canvas.clipPath(mPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}

/*
 * Rounds an ImageView's corners by clipping the canvas to a rounded rectangle the size of the view
 * before ImageView draws the image. A radius of zero or less draws without a clip.
 */
package com.netease.cbg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose content is clipped to a rectangle with rounded corners (radius in pixels).
 */
public class RoundedImageView extends ImageView {
    private final Path mClip = new Path();
    /**
     * Reused on every draw instead of allocating, and reset from the current width and height each
     * time, so a resize is followed.
     */
    private final RectF mBounds = new RectF();
    private float mCornerRadius;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCornerRadius > 0) {
            mBounds.set(0, 0, getWidth(), getHeight());
            mClip.reset();
            mClip.addRoundRect(mBounds, mCornerRadius, mCornerRadius, Path.Direction.CW);
            // The clip is set before super.onDraw, so the image ImageView draws falls inside the
            // rounded shape.
            canvas.clipPath(mClip);
        }
        super.onDraw(canvas);
    }
}

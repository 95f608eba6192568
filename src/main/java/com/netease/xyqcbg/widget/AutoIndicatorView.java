package com.netease.xyqcbg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A scroll indicator: a short bar on a grey track, moved along as its list scrolls sideways
 * (progress 0 at the start to 1 at the end).
 */
public class AutoIndicatorView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLineWidth;
    private float mLineStroke;
    private float mProgress;

    public AutoIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setLineStroke(float lineStroke) {
        mLineStroke = lineStroke;
    }

    /** The scroll progress (0 to 1) and the bar's offset from it, in px. */
    public void updateView(float progress, float offset) {
        mProgress = Math.max(0, Math.min(1, progress)) + offset / Math.max(1, getWidth());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = (getHeight() - mLineStroke) / 2;
        mPaint.setColor(Color.LTGRAY);
        canvas.drawRect(0, top, getWidth(), top + mLineStroke, mPaint);
        float left = (getWidth() - mLineWidth) * mProgress;
        mPaint.setColor(Color.RED);
        canvas.drawRect(left, top, left + mLineWidth, top + mLineStroke, mPaint);
    }
}

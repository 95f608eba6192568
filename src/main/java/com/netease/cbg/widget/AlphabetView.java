/*
 * Draws setAlphabet's strings in equal-height cells down the view and maps each touch's y to a
 * cell, passing that cell's string to the listener.
 */
package com.netease.cbg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical index bar: its letters share the height, and touching or sliding over one reports it.
 */
public class AlphabetView extends View {

    public interface OnAlphabetTouchedListener {
        void onAlphabetTouched(String alphabet);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] mAlphabet = new String[0];
    private OnAlphabetTouchedListener mListener;

    public AlphabetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setAlphabet(String[] alphabet) {
        mAlphabet = alphabet;
        invalidate();
    }

    public void setOnAlphabetTouchedListener(OnAlphabetTouchedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Max with 1 avoids dividing by zero when the alphabet is empty.
        float cell = (float) getHeight() / Math.max(1, mAlphabet.length);
        for (int i = 0; i < mAlphabet.length; i++) {
            // Ascent is negative, so subtracting half of it lowers the baseline and centres the
            // glyph on the cell's middle.
            canvas.drawText(mAlphabet[i], getWidth() / 2f, cell * (i + 0.5f) - mPaint.ascent() / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // E.g. height 260 with 26 letters: a touch at y 35 gives index 3; indexes outside the
        // alphabet from touches beyond the view are dropped.
        int index = (int) (event.getY() * mAlphabet.length / getHeight());
        if (index >= 0 && index < mAlphabet.length && mListener != null) {
            mListener.onAlphabetTouched(mAlphabet[index]);
        }
        // Every event is consumed so the later move events of a slide keep arriving.
        return true;
    }
}

/*
 * Has two forms. The code-made row inflates its layout into itself and keeps its icon, title, sub
 * text, right icon and bottom line; the layout-made row inflates nothing, so those fields stay
 * null until setSubText adds a plain TextView after its children. The setters and getters act on
 * these fields directly.
 */
package com.netease.cbg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbgbase.utils.ResourceUtil;

/**
 * A settings row: the views the layout puts in it (its title), then a sub text set from code.
 * Made from code, it holds an icon, a title over a sub text and a bottom line, and a right icon.
 */
public class HorizontalItem extends LinearLayout {
    private TextView mSubText;
    private ImageView mIconView;
    private TextView mTextView;
    private ImageView mRightIcon;
    private View mBottomLine;

    public HorizontalItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalItem(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        // Attached to this row, so the layout's views become its children.
        LayoutInflater.from(context).inflate(R.layout.layout_horizontal_item, this, true);
        mIconView = findViewById(R.id.iv_icon);
        mTextView = findViewById(R.id.tv_title);
        mSubText = findViewById(R.id.tv_sub_title);
        mRightIcon = findViewById(R.id.iv_right_icon);
        mBottomLine = findViewById(R.id.view_bottom_line);
    }

    public void setSubText(String text) {
        // Only the layout-made row lacks a sub text view; the first call creates and appends it,
        // later calls reuse it.
        if (mSubText == null) {
            mSubText = new TextView(getContext());
            addView(mSubText);
        }
        mSubText.setText(text);
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public void setSubTextColor(int colorId) {
        // Takes a color resource id, resolved by ResourceUtil, not a color value.
        mSubText.setTextColor(ResourceUtil.getColor(colorId));
    }

    public void setIcon(int drawableId) {
        mIconView.setImageResource(drawableId);
    }

    public void setIconSize(int width, int height) {
        // Sizes are in pixels; the params are changed in place and requestLayout applies them.
        mIconView.getLayoutParams().width = width;
        mIconView.getLayoutParams().height = height;
        mIconView.requestLayout();
    }

    public void setRightIcon(int drawableId) {
        mRightIcon.setImageResource(drawableId);
    }

    /** A drawable right after the title text. */
    public void setTextRightDrawable(int drawableId) {
        // Set as the right compound drawable, replacing any left, top or bottom drawable on the
        // title.
        mTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
    }

    public ImageView getIconView() {
        return mIconView;
    }

    public TextView getTextView() {
        return mTextView;
    }

    public TextView getTextSubView() {
        return mSubText;
    }

    public ImageView getRightIcon() {
        return mRightIcon;
    }

    public View getViewBottomLine() {
        return mBottomLine;
    }
}

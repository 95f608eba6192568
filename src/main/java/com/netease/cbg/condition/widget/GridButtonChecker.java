package com.netease.cbg.condition.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of check buttons, one per option and a given number to a row, optionally closed by a
 * "more" button (an option of type 1, never checked). A tap toggles the button and reports its
 * option.
 */
public class GridButtonChecker extends LinearLayout {

    /** One button: the label it shows, the value it stands for, and its type. */
    public static class CheckOption {
        public String label;
        public String value;
        public int type;
    }

    public interface OnOptionClickListener {
        void onOptionClick(CheckOption checkOption);
    }

    private final List<CheckBox> mCheckBoxes = new ArrayList<>();
    private boolean mShowMore;
    private String mMoreText;
    private OnOptionClickListener mListener;

    public GridButtonChecker(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setShowMore(boolean showMore) {
        mShowMore = showMore;
    }

    public void setMoreText(String moreText) {
        mMoreText = moreText;
    }

    public void setOnOptionClickListener(OnOptionClickListener listener) {
        mListener = listener;
    }

    /** Lays out the buttons; the "more" settings must be made before. */
    public void setConfig(List<CheckOption> options, int column) {
        removeAllViews();
        mCheckBoxes.clear();
        List<CheckOption> all = new ArrayList<>(options);
        if (mShowMore) {
            CheckOption more = new CheckOption();
            more.label = mMoreText;
            more.type = 1;
            all.add(more);
        }
        LinearLayout row = null;
        for (int i = 0; i < all.size(); i++) {
            final CheckOption option = all.get(i);
            if (i % column == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(column);
                addView(row);
            }
            Button button = option.type == 1 ? new Button(getContext()) : new CheckBox(getContext());
            button.setText(option.label);
            button.setTag(option);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onOptionClick(option);
                    }
                }
            });
            if (button instanceof CheckBox) {
                mCheckBoxes.add((CheckBox) button);
            }
            row.addView(button, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void resetCheck() {
        setCheckedLabels(new ArrayList<String>(), false);
    }

    /** Checks the buttons of these labels; with append false, unchecks the others. */
    public void setCheckedLabels(List<String> labels, boolean append) {
        for (CheckBox box : mCheckBoxes) {
            boolean checked = labels.contains(((CheckOption) box.getTag()).label);
            if (checked || !append) {
                box.setChecked(checked);
            }
        }
    }
}

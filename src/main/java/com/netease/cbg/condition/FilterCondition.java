/*
 * Wraps a condition's view in a vertical layout under this entry's config label. The args, values
 * and change notices still come from the wrapped condition, through ConditionDecorator.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * One entry of a search filter: a condition shown under its label.
 */
public class FilterCondition extends ConditionDecorator {

    public FilterCondition(ConditionFactory factory, Context context, BaseCondition condition, JSONObject config) {
        super(factory, context, condition, config);
    }

    @Override
    protected View onCreateView(ViewGroup root) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView label = new TextView(mContext);
        label.setText(getLabel());
        layout.addView(label);
        // super.onCreateView asks the wrapped condition for its view, with the new layout as its
        // root.
        layout.addView(super.onCreateView(layout));
        return layout;
    }
}

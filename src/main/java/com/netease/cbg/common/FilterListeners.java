package com.netease.cbg.common;

import com.netease.cbg.condition.BaseCondition;

/**
 * The listeners of a filter bar: a filter of some view type changed, or one condition's value did.
 */
public class FilterListeners {
    public interface OnFilterChangeListener {
        void onFilterChanged(int viewType);
    }

    public interface OnConditionChangeListener {
        void onConditionChanged(BaseCondition condition);
    }
}

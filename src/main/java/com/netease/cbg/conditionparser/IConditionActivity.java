package com.netease.cbg.conditionparser;

import android.content.Intent;

import com.netease.cbg.activities.BaseActivity;
import com.netease.cbg.models.Condition;

/**
 * A screen that edits conditions: parsers start their pickers through it and have it redraw.
 */
public interface IConditionActivity {
    BaseActivity getActivity();

    /** Starts the picker of condition; its result goes back to the condition's parser. */
    void startActivityForResult(Condition condition, Intent intent);

    void refresh();
}

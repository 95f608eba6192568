/*
 * Reads its option list once, from the factory's mapping named by "options", and hands it to a
 * GridButtonChecker that serves as its view. mChecked is what getArgs and the description read. A
 * tap toggles one option in mChecked. setArgs and resetArgs rewrite mChecked and then bring the
 * grid's check marks in line. Each of these paths ends by notifying the value-change listener.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.condition.widget.GridButtonChecker;
import com.netease.cbgbase.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Condition offering, as a grid of check buttons ("column" to a row), the option list that the
 * factory holds under the config's "options"; its args hold the checked values joined by ",".
 */
public class ButtonCheckCondition extends BaseCondition {
    /**
     * Holds every option in config order. setArgs walks this list to match values, so the options
     * it checks keep this order.
     */
    private final List<GridButtonChecker.CheckOption> mOptions = new ArrayList<>();
    /**
     * Holds the checked options in tap order, and getArgs joins their values in that order:
     * tapping "b" and then "a" gives "b,a".
     */
    private final List<GridButtonChecker.CheckOption> mChecked = new ArrayList<>();
    private final GridButtonChecker mChecker;

    public ButtonCheckCondition(ConditionFactory factory, Context context, JSONObject config) {
        super(factory, context, config);
        JSONArray options = factory.getConditionValues(config.optString("options"));
        for (int i = 0; options != null && i < options.length(); i++) {
            // Each entry is read as a string and parsed into a CheckOption. A missing list leaves
            // no options and an empty grid.
            mOptions.add(JsonUtil.parse(options.optString(i), GridButtonChecker.CheckOption.class));
        }
        mChecker = new GridButtonChecker(context);
        // Without a "column" value the grid puts 4 to a row, so 10 options fill rows of 4, 4 and
        // 2.
        mChecker.setConfig(mOptions, config.optInt("column", 4));
        mChecker.setOnOptionClickListener(new GridButtonChecker.OnOptionClickListener() {
            @Override
            public void onOptionClick(GridButtonChecker.CheckOption checkOption) {
                // CheckOption has no equals of its own, so remove matches by identity. This works
                // because the grid passes back the very option objects from mOptions. A checked
                // option is removed; an unchecked one is added.
                if (!mChecked.remove(checkOption)) {
                    mChecked.add(checkOption);
                }
                notifyValueChanged();
            }
        });
    }

    @Override
    protected View onCreateView(ViewGroup root) {
        return mChecker;
    }

    @Override
    public JSONObject getArgs() {
        List<String> values = new ArrayList<>();
        for (GridButtonChecker.CheckOption option : mChecked) {
            values.add(option.value);
        }
        return joinArgs(values);
    }

    /** Checks the options whose values the args list under key; no key leaves the choice as it is. */
    @Override
    public void setArgs(JSONObject args) {
        List<String> values = splitArgs(args);
        if (values == null) {
            return;
        }
        mChecked.clear();
        for (GridButtonChecker.CheckOption option : mOptions) {
            if (values.contains(option.value)) {
                mChecked.add(option);
            }
        }
        // Syncs the grid by label with append false, so the buttons of options not chosen are
        // unchecked.
        mChecker.setCheckedLabels(getValueDescList(), false);
        notifyValueChanged();
    }

    @Override
    public void resetArgs() {
        mChecked.clear();
        // The grid clears its check marks separately from mChecked, so both are cleared here.
        mChecker.resetCheck();
        notifyValueChanged();
    }

    @Override
    public List<String> getValueDescList() {
        List<String> labels = new ArrayList<>();
        for (GridButtonChecker.CheckOption option : mChecked) {
            labels.add(option.label);
        }
        return labels;
    }
}

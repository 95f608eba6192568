/*
 * Tracks the chosen options as a sorted set of their positions in config "options", loaded by
 * matching the comma-joined "values" of the applied extra values. The picker screen reads the
 * options through getSelectItems and changes the picks with toggleSelected and setMultiLogic.
 * apply writes the picked values and the logic back into the condition, and putQueryParams sends
 * the applied values under the condition's keyword.
 */
package com.netease.cbg.conditionparser;

import android.text.TextUtils;

import com.netease.cbg.activities.ListSelectConditionActivity;
import com.netease.cbg.models.Condition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Values picked from the condition's options (config "options": [{"label", "value", "pinyin"}]),
 * listed by pinyin where "pinyin" is set; with "multi_logic" several picks must all ("and") or
 * may any ("or") hold.
 */
public class SelectConditionParser extends ConditionParser {
    /** One option, at its place in the options. */
    public static class SelectItem {
        /**
         * Index of the option in config "options", the same number isSelected and toggleSelected
         * take.
         */
        public int position;
        public String label;
        public String value;
        /**
         * Null when the option has no "pinyin" entry.
         */
        public String pinyin;
        public String alpha;
    }

    /**
     * An empty array when the config has no "options", so every loop over the options then runs
     * zero times.
     */
    private final JSONArray mOptions;
    /**
     * Sorted, so apply and getDescription list picks in options order, whatever order they were
     * toggled in.
     */
    private final TreeSet<Integer> mSelected = new TreeSet<>();
    private String mMultiLogic;

    public SelectConditionParser(Condition condition) {
        super(condition);
        mOptions = condition.getConfig().optJSONArray("options") != null ? condition.getConfig().optJSONArray("options") : new JSONArray();
        // Applied "values" such as "2,5" select each option whose value is "2" or "5".
        List<String> values = Arrays.asList(condition.getExtraValues().optString("values").split(","));
        for (int i = 0; i < mOptions.length(); i++) {
            if (values.contains(mOptions.optJSONObject(i).optString("value"))) {
                mSelected.add(i);
            }
        }
        // Defaults to "and" when no logic was applied.
        mMultiLogic = condition.getExtraValues().optString("logic", "and");
    }

    @Override
    protected Class<?> getPickerClass() {
        return ListSelectConditionActivity.class;
    }

    public List<SelectItem> getSelectItems() {
        List<SelectItem> items = new ArrayList<>();
        for (int i = 0; i < mOptions.length(); i++) {
            SelectItem item = new SelectItem();
            item.position = i;
            item.label = mOptions.optJSONObject(i).optString("label");
            item.value = mOptions.optJSONObject(i).optString("value");
            item.pinyin = mOptions.optJSONObject(i).optString("pinyin", null);
            items.add(item);
        }
        return items;
    }

    public boolean isPinYinSupport() {
        return mCondition.getConfig().optBoolean("pinyin");
    }

    public boolean isMultiLogicSelector() {
        return mCondition.getConfig().optBoolean("multi_logic");
    }

    public String getMultiLogic() {
        return mMultiLogic;
    }

    public void setMultiLogic(String multiLogic) {
        mMultiLogic = multiLogic;
    }

    public boolean isSelected(int position) {
        return mSelected.contains(position);
    }

    public void toggleSelected(int position) {
        // remove reports whether the position was picked; only if it was not is it added, so two
        // toggles restore the start state.
        if (!mSelected.remove(position)) {
            mSelected.add(position);
        }
    }

    @Override
    public void reset() {
        mSelected.clear();
        // Both the picks and the logic go back to their start values; the condition itself changes
        // only on apply.
        mMultiLogic = "and";
    }

    @Override
    public boolean checkValid(boolean showToast) {
        return true;
    }

    @Override
    public void apply() {
        List<String> values = new ArrayList<>();
        for (int position : mSelected) {
            values.add(mOptions.optJSONObject(position).optString("value"));
        }
        try {
            // "logic" is written every time, even for a condition that is not a multi-logic
            // selector; picks with values "a" and "c" give values "a,c".
            mCondition.setExtraValues(new JSONObject().put("values", TextUtils.join(",", values)).put("logic", mMultiLogic));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mCondition.setValue(getDescription());
    }

    @Override
    public String getDescription() {
        List<String> labels = new ArrayList<>();
        for (int position : mSelected) {
            labels.add(mOptions.optJSONObject(position).optString("label"));
        }
        // Unlike the other parsers, the labels come from the working picks; "or" logic on a
        // multi-logic selector gives "A 或 B", otherwise "A、B".
        return labels.isEmpty() ? "不限" : TextUtils.join(isMultiLogicSelector() && "or".equals(mMultiLogic) ? " 或 " : "、", labels);
    }

    @Override
    public void putQueryParams(Map<String, String> params) {
        String values = mCondition.getExtraValues().optString("values");
        if (!TextUtils.isEmpty(values)) {
            // Nothing is sent when no value was applied; a multi-logic selector also sends the
            // logic under the keyword plus "_logic".
            params.put(mCondition.getKeyword(), values);
            if (isMultiLogicSelector()) {
                params.put(mCondition.getKeyword() + "_logic", mMultiLogic);
            }
        }
    }
}

/*
 * Keeps one working string per configured key, loaded from the condition's applied extra values
 * and edited by the picker screen through getValue and onTextChange. checkValid and then apply
 * turn the non-empty inputs into new extra values and a display value, while reset only blanks the
 * inputs. getDescription and putQueryParams read the applied extra values, not the inputs, so
 * edits reach the row and the query only after apply.
 */
package com.netease.cbg.conditionparser;

import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;

import com.netease.cbg.CbgApp;
import com.netease.cbg.activities.ListInputConditionActivity;
import com.netease.cbg.models.Condition;
import com.netease.cbgbase.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Typed values, one per key (config "keys" with "labels", "suffix", "input_type": "number"), such as
 * a lowest and a highest level. Two numbers are a range: the first may not exceed the second.
 */
public class ListInputConditionParser extends ConditionParser {
    /**
     * Key names in config order; index i of mInputs holds the value typed for key i.
     */
    private final JSONArray mKeys;
    private final String[] mInputs;

    public ListInputConditionParser(Condition condition) {
        super(condition);
        mKeys = condition.getConfig().optJSONArray("keys");
        // The inputs start from the applied values; a key with no applied value starts as an empty
        // string.
        mInputs = new String[mKeys.length()];
        for (int i = 0; i < mInputs.length; i++) {
            mInputs[i] = condition.getExtraValues().optString(mKeys.optString(i));
        }
    }

    @Override
    protected Class<?> getPickerClass() {
        return ListInputConditionActivity.class;
    }

    /**
     * Returns one label per input, in key order, from config "labels"; a label missing from that
     * array comes back as an empty string.
     */
    public List<String> getValues() {
        List<String> labels = new ArrayList<>();
        JSONArray array = mCondition.getConfig().optJSONArray("labels");
        for (int i = 0; i < mInputs.length; i++) {
            labels.add(array.optString(i));
        }
        return labels;
    }

    public String getValue(int position) {
        return mInputs[position];
    }

    public void onTextChange(int position, String text) {
        mInputs[position] = text;
    }

    public String getSuffix() {
        return mCondition.getConfig().optString("suffix");
    }

    public InputFilter[] getInputFilters() {
        // Input longer than config "max_length" is cut off by the filter; without that setting the
        // limit is 10 characters.
        return new InputFilter[]{new InputFilter.LengthFilter(mCondition.getConfig().optInt("max_length", 10))};
    }

    /** The keyboard for the values, or -99999999 for the default one. */
    public int getInputType() {
        return "number".equals(mCondition.getConfig().optString("input_type")) ? InputType.TYPE_CLASS_NUMBER : -99999999;
    }

    @Override
    public void reset() {
        // Only the working inputs are blanked; the condition keeps its applied values until apply
        // runs.
        for (int i = 0; i < mInputs.length; i++) {
            mInputs[i] = "";
        }
    }

    @Override
    public boolean checkValid(boolean showToast) {
        // The check needs exactly two inputs, both non-empty and all digits: "50" then "30" fails,
        // while "50" then "" or any non-digit input passes.
        if (mInputs.length == 2 && !TextUtils.isEmpty(mInputs[0]) && !TextUtils.isEmpty(mInputs[1])
                && TextUtils.isDigitsOnly(mInputs[0]) && TextUtils.isDigitsOnly(mInputs[1])
                && Long.parseLong(mInputs[0]) > Long.parseLong(mInputs[1])) {
            if (showToast) {
                ToastUtils.show(CbgApp.getContext(), mCondition.name + "的最小值不能大于最大值");
            }
            return false;
        }
        return true;
    }

    @Override
    public void apply() {
        JSONObject values = new JSONObject();
        try {
            for (int i = 0; i < mInputs.length; i++) {
                // Empty inputs are left out, so all-empty inputs give an empty object, which
                // getDescription shows as "不限".
                if (!TextUtils.isEmpty(mInputs[i])) {
                    values.put(mKeys.optString(i), mInputs[i]);
                }
            }
        } catch (JSONException e) {
            // Rethrown unchecked so apply can stay without a throws clause.
            throw new IllegalStateException(e);
        }
        mCondition.setExtraValues(values);
        // Must follow setExtraValues, because getDescription reads the extra values just written.
        mCondition.setValue(getDescription());
    }

    @Override
    public String getDescription() {
        List<String> parts = new ArrayList<>();
        for (int i = 0; i < mKeys.length(); i++) {
            String value = mCondition.getExtraValues().optString(mKeys.optString(i));
            // With keys for a low and a high level, suffix "级" and only the low value "60"
            // applied, the parts are "60级" and "不限", joined as "60级 - 不限".
            parts.add(TextUtils.isEmpty(value) ? "不限" : value + getSuffix());
        }
        return mCondition.getExtraValues().length() == 0 ? "不限" : TextUtils.join(" - ", parts);
    }

    /** A price (keys "price_min", "price_max") is typed in yuan and sent in fen, as the web search sends it. */
    @Override
    public void putQueryParams(Map<String, String> params) {
        for (int i = 0; i < mKeys.length(); i++) {
            String key = mKeys.optString(i);
            String value = mCondition.getExtraValues().optString(key);
            if (!TextUtils.isEmpty(value)) {
                // A price key turns its value into a count a hundred times larger: "100" is sent
                // as "10000"; other keys are sent as typed.
                params.put(key, key.startsWith("price") ? String.valueOf(Long.parseLong(value) * 100) : value);
            }
        }
    }
}

/*
 * Holds a working lowest 转 index and lowest level string, loaded from the condition's applied
 * extra values under the configured keys. A dialog, not a picker screen, edits them: on confirm
 * the dialog's values are checked, then applied to the condition and the row is redrawn, or the
 * earlier values come back. getDescription and putQueryParams read the applied extra values.
 */
package com.netease.cbg.conditionparser;

import android.text.TextUtils;

import com.netease.cbg.CbgApp;
import com.netease.cbg.dialog.RankSelectDialog;
import com.netease.cbg.models.Condition;
import com.netease.cbgbase.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lowest 转 (rebirth) and level of a role, picked in RankSelectDialog: config "zhuan_key" and
 * "grade_key" name the args, "zhuan_options" the 转 choices, "min_grade" the lowest level allowed.
 */
public class ZhuanRankConditionParser extends ConditionParser {
    /**
     * Index into the "zhuan_options" list; 0 when no value was applied.
     */
    private int mMinZhuan;
    /**
     * The level as typed; empty when no level was applied.
     */
    private String mGradeLow;

    public ZhuanRankConditionParser(Condition condition) {
        super(condition);
        mMinZhuan = condition.getExtraValues().optInt(zhuanKey());
        mGradeLow = condition.getExtraValues().optString(gradeKey());
    }

    private String zhuanKey() {
        return mCondition.getConfig().optString("zhuan_key");
    }

    private String gradeKey() {
        return mCondition.getConfig().optString("grade_key");
    }

    @Override
    protected Class<?> getPickerClass() {
        // No picker screen is used, because onClick is overridden below to show a dialog.
        return null;
    }

    /** Picks in the dialog: confirm keeps the values if the level is allowed, and redraws the row. */
    @Override
    public void onClick(final IConditionActivity activity) {
        final RankSelectDialog dialog = new RankSelectDialog(activity.getActivity());
        dialog.setZhuanRankConditionParser(this);
        dialog.setOnConfirmListener(new RankSelectDialog.OnConfirmListener() {
            @Override
            public boolean onConfirm() {
                int zhuan = mMinZhuan;
                String grade = mGradeLow;
                // The fields are set before the check, because checkValid reads them rather than
                // the dialog.
                mMinZhuan = dialog.getZhuanMin();
                mGradeLow = dialog.getGradeLow();
                if (!checkValid(true)) {
                    // A level that fails the check puts back the values held before the dialog was
                    // confirmed.
                    mMinZhuan = zhuan;
                    mGradeLow = grade;
                    return false;
                }
                apply();
                activity.refresh();
                return true;
            }
        });
        dialog.show();
    }

    public List<String> getZhuanSelections() {
        List<String> selections = new ArrayList<>();
        JSONArray options = mCondition.getConfig().optJSONArray("zhuan_options");
        // An empty list when the config has no "zhuan_options".
        for (int i = 0; options != null && i < options.length(); i++) {
            selections.add(options.optString(i));
        }
        return selections;
    }

    public int getMinZhuan() {
        return mMinZhuan;
    }

    public String getGradeLow() {
        return mGradeLow;
    }

    public int getMinGrade() {
        return mCondition.getConfig().optInt("min_grade");
    }

    @Override
    public void reset() {
        // Resets the working values only; the condition keeps its applied values until apply.
        mMinZhuan = 0;
        mGradeLow = "";
    }

    @Override
    public boolean checkValid(boolean showToast) {
        // An empty level passes; with "min_grade" 60, "59" and "6a" fail and "60" passes.
        if (!TextUtils.isEmpty(mGradeLow) && (!TextUtils.isDigitsOnly(mGradeLow) || Integer.parseInt(mGradeLow) < getMinGrade())) {
            if (showToast) {
                ToastUtils.show(CbgApp.getContext(), "等级不能低于" + getMinGrade());
            }
            return false;
        }
        return true;
    }

    @Override
    public void apply() {
        try {
            // The 转 index is always written, even 0, while the level is written only when set.
            JSONObject values = new JSONObject().put(zhuanKey(), mMinZhuan);
            if (!TextUtils.isEmpty(mGradeLow)) {
                values.put(gradeKey(), mGradeLow);
            }
            mCondition.setExtraValues(values);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mCondition.setValue(getDescription());
    }

    @Override
    public String getDescription() {
        int zhuan = mCondition.getExtraValues().optInt(zhuanKey());
        String grade = mCondition.getExtraValues().optString(gradeKey());
        // Index 0 with no level reads as unlimited.
        if (zhuan == 0 && TextUtils.isEmpty(grade)) {
            return "不限";
        }
        List<String> selections = getZhuanSelections();
        // With options ["a", "b"], index 1 and level "80" this gives "b 80级以上"; an index past the
        // list's end gives only the level part.
        return (zhuan < selections.size() ? selections.get(zhuan) : "") + (TextUtils.isEmpty(grade) ? "" : " " + grade + "级以上");
    }

    @Override
    public void putQueryParams(Map<String, String> params) {
        int zhuan = mCondition.getExtraValues().optInt(zhuanKey());
        // Index 0 is not sent, and neither is an empty level.
        if (zhuan > 0) {
            params.put(zhuanKey(), String.valueOf(zhuan));
        }
        String grade = mCondition.getExtraValues().optString(gradeKey());
        if (!TextUtils.isEmpty(grade)) {
            params.put(gradeKey(), grade);
        }
    }
}

package com.netease.cbg.conditionparser;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.models.Condition;

import java.util.Map;

/**
 * Edits one condition: a row that shows its name and chosen value and opens its picker, the
 * working values the picker changes, and the check, apply and reset of them. Applied values are
 * kept in the condition's extra values, from which a new parser starts.
 */
public abstract class ConditionParser {
    public static final String EXTRA_CONDITION = "EXTRA_CONDITION";
    protected final Condition mCondition;

    protected ConditionParser(Condition condition) {
        mCondition = condition;
    }

    /** The parser of the condition's type ("list_input", "zhuan_rank" or "select"). */
    public static ConditionParser create(Condition condition) {
        if ("list_input".equals(condition.getType())) {
            return new ListInputConditionParser(condition);
        } else if ("zhuan_rank".equals(condition.getType())) {
            return new ZhuanRankConditionParser(condition);
        }
        return new SelectConditionParser(condition);
    }

    public ConditionViewType getViewType() {
        return ConditionViewType.ARROW;
    }

    public View getConditionView(Context context, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_item_condition, parent, false);
        ((TextView) view.findViewById(R.id.tv_name)).setText(mCondition.name);
        ((TextView) view.findViewById(R.id.tv_value)).setText(getDescription());
        return view;
    }

    public void onClick(IConditionActivity activity) {
        Intent intent = new Intent(activity.getActivity(), getPickerClass());
        intent.putExtra(EXTRA_CONDITION, mCondition);
        activity.startActivityForResult(mCondition, intent);
    }

    /** Takes the values the picker applied to its copy of the condition. */
    public void onActivityResult(Intent data) {
        Condition picked = data.getParcelableExtra(EXTRA_CONDITION);
        mCondition.setValue(picked.getValue());
        mCondition.setExtraValues(picked.getExtraValues());
    }

    protected abstract Class<?> getPickerClass();

    public abstract void reset();

    public abstract boolean checkValid(boolean showToast);

    /** Writes the working values into the condition. */
    public abstract void apply();

    /** The applied values as the row shows them. */
    public abstract String getDescription();

    public abstract void putQueryParams(Map<String, String> params);
}

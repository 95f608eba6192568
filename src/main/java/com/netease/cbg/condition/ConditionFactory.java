package com.netease.cbg.condition;

import android.content.Context;

import com.netease.cbgbase.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a product's search conditions from their JSON configs, by the creator added for each
 * config "type"; holds the option lists ({key: [{label, value}]}) that the conditions offer.
 */
public class ConditionFactory {

    /** Makes the conditions of one type. */
    public abstract static class Creator {
        private final String mType;

        public Creator(String type) {
            mType = type;
        }

        public abstract BaseCondition createCondition(ConditionFactory conditionFactory, Context context, JSONObject config);
    }

    private final Map<String, Creator> mCreators = new HashMap<>();
    private JSONObject mConditionValueMapping = new JSONObject();

    public ConditionFactory() {
        addCreator(new Creator("button_check") {
            @Override
            public BaseCondition createCondition(ConditionFactory conditionFactory, Context context, JSONObject config) {
                return new ButtonCheckCondition(conditionFactory, context, config);
            }
        });
    }

    /** A creator for a type already added replaces the earlier one. */
    public void addCreator(Creator creator) {
        mCreators.put(creator.mType, creator);
    }

    /** Null when no creator is added for the config's type. */
    public BaseCondition createCondition(Context context, JSONObject config) {
        Creator creator = mCreators.get(config.optString("type"));
        return creator == null ? null : creator.createCondition(this, context, config);
    }

    /** The config's condition as a filter entry; null when no creator is added for its type. */
    public FilterCondition createFilterCondition(Context context, JSONObject config) {
        BaseCondition condition = createCondition(context, config);
        return condition == null ? null : new FilterCondition(this, context, condition, config);
    }

    public void setConditionValueMapping(JSONObject mapping) {
        mConditionValueMapping = mapping;
    }

    public void appendConditionValueMapping(JSONObject mapping) {
        try {
            JsonUtil.merge(mConditionValueMapping, mapping);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The option list named key, or null. */
    public JSONArray getConditionValues(String key) {
        return mConditionValueMapping.optJSONArray(key);
    }
}

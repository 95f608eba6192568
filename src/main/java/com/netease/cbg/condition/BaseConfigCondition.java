package com.netease.cbg.condition;

import android.content.Context;

import org.json.JSONObject;

/**
 * A condition whose JSON config is read into a typed config (mConfig) by createConfig.
 */
public abstract class BaseConfigCondition<T extends BaseConfig> extends BaseCondition {
    protected T mConfig;

    public BaseConfigCondition(ConditionFactory factory, Context context, JSONObject config) {
        super(factory, context, config);
        mConfig = createConfig(config.toString());
    }

    protected abstract T createConfig(String config);
}

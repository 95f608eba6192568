package com.netease.cbg.condition;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.json.JSONObject;

/**
 * A condition around another (its parent): it shows and answers through the parent where it
 * doesn't override, and passes on the parent's value changes as its own.
 */
public class ConditionDecorator extends BaseCondition {
    protected BaseCondition mParent;

    public ConditionDecorator(ConditionFactory factory, Context context, BaseCondition parent, JSONObject config) {
        super(factory, context, config);
        mParent = parent;
        parent.setOnValueChangedListener(new OnValueChangedListener() {
            @Override
            public void onValueChanged(BaseCondition condition) {
                notifyValueChanged();
            }
        });
    }

    @Override
    protected View onCreateView(ViewGroup root) {
        return mParent.onCreateView(root);
    }

    @Override
    public JSONObject getArgs() {
        return mParent.getArgs();
    }

    @Override
    public void setArgs(JSONObject args) {
        mParent.setArgs(args);
    }

    @Override
    public void resetArgs() {
        mParent.resetArgs();
    }

    @Override
    public List<String> getValueDescList() {
        return mParent.getValueDescList();
    }
}

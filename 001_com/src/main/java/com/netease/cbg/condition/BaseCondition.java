package com.netease.cbg.condition;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbgbase.utils.StringUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * One search condition made from its JSON config ("key", "label"): a view to choose its value,
 * the request args that value gives under key, and a text describing it.
 */
public abstract class BaseCondition {

    public interface OnValueChangedListener {
        void onValueChanged(BaseCondition condition);
    }

    protected Context mContext;
    protected String key;
    private String mLabel;
    private OnValueChangedListener mOnValueChangedListener;

    public BaseCondition(ConditionFactory factory, Context context, JSONObject config) {
        mContext = context;
        key = config.optString("key");
        mLabel = config.optString("label");
    }

    protected abstract View onCreateView(ViewGroup root);

    public String getLabel() {
        return mLabel;
    }

    /** The args of the chosen value, or null when nothing is chosen. */
    public abstract JSONObject getArgs();

    public abstract void setArgs(JSONObject args);

    public abstract void resetArgs();

    public abstract List<String> getValueDescList();

    public String getValueDesc() {
        return StringUtil.join(getValueDescList(), ",");
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        mOnValueChangedListener = listener;
    }

    protected void notifyValueChanged() {
        if (mOnValueChangedListener != null) {
            mOnValueChangedListener.onValueChanged(this);
        }
    }
}

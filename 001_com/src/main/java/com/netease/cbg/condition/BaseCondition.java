package com.netease.cbg.condition;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbgbase.utils.StringUtil;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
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

    /** The condition's view, for a screen outside this package to show. */
    public View createView(ViewGroup root) {
        return onCreateView(root);
    }

    public String getLabel() {
        return mLabel;
    }

    /** The args of the chosen value, or null when nothing is chosen. */
    public abstract JSONObject getArgs();

    public abstract void setArgs(JSONObject args);

    public abstract void resetArgs();

    public abstract List<String> getValueDescList();

    /** Args holding values joined by "," under key; null for no values. */
    protected JSONObject joinArgs(List<String> values) {
        if (values.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject().put(key, TextUtils.join(",", values));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The values joined under key in args; null when args have no key. */
    protected List<String> splitArgs(JSONObject args) {
        return args.has(key) ? Arrays.asList(args.optString(key).split(",")) : null;
    }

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

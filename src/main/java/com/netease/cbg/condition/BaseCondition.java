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
    private View mView;
    private int mViewType;
    private JSONObject mOptionConfig;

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

    /** The condition's view, made on the first call and kept. */
    public View dispatchCreateView(ViewGroup root) {
        if (mView == null) {
            mView = onCreateView(root);
        }
        return mView;
    }

    /** Where the condition is shown (a screen's own kind of view, such as a filter bar's 3). */
    public void setViewType(int viewType) {
        mViewType = viewType;
    }

    /** The server's settings for this condition in one list (its "value_range" and the like). */
    public void setOptionConfig(JSONObject optionConfig) {
        mOptionConfig = optionConfig;
    }

    /** The request args that the condition sets: its key. */
    public List<String> getArgKeys() {
        return Arrays.asList(key);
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

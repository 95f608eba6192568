package com.netease.xyqcbg.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.condition.FilterCondition;
import com.netease.cbg.config.FilterConfig;
import com.netease.xyqcbg.model.ServerTypeInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The filter drawer: the current game's filter conditions for one search (from its filter
 * config), a back button and a confirm that hands on the chosen args. The args confirmed are kept
 * as the search's filter history and come back when the drawer is shown again.
 */
public class FilterView extends LinearLayout {
    public interface OnConfirmListener {
        void onConfirm(Bundle args, ServerTypeInfo stInfo);
    }

    /** The recent-searches popup, while one is shown. */
    public PopupWindow mRecentHelper;
    private final ViewGroup mConditionsLayout;
    private List<FilterCondition> mConditions = new ArrayList<>();
    private String mFilterKey = FilterConfig.DEFAULT_SEARCH_KEY;
    private int mSearchType = 1;
    private int mServerId;
    private String mArgs;
    private View mTopDrawer;
    private OnConfirmListener mOnConfirmListener;

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.xyq_filter_view_content, this);
        mConditionsLayout = findViewById(R.id.layout_conditions);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> confirm());
        findViewById(R.id.btn_reset).setOnClickListener(v -> {
            for (FilterCondition condition : mConditions) {
                condition.resetArgs();
            }
        });
        loadConditions();
    }

    /** Shows the conditions of the search that the config key names. */
    public void setFilterConfig(String filterKey) {
        if (!filterKey.equals(mFilterKey)) {
            mFilterKey = filterKey;
            loadConditions();
        }
    }

    private void loadConditions() {
        mConditionsLayout.removeAllViews();
        mConditions = new ArrayList<>();
        ProductFactory product = ProductFactory.getCurrent();
        if (product == null) {
            return;
        }
        mServerId = product.Session.getServerId();
        List<FilterCondition> conditions = product.getFilterConfig().loadFilterConditions(getContext(), mFilterKey);
        if (conditions != null) {
            mConditions = conditions;
        }
        for (FilterCondition condition : mConditions) {
            mConditionsLayout.addView(condition.createView(mConditionsLayout));
        }
        mArgs = null;
        checkArgsChanged();
    }

    private JSONObject getArgs() {
        JSONObject args = new JSONObject();
        try {
            for (FilterCondition condition : mConditions) {
                JSONObject conditionArgs = condition.getArgs();
                for (Iterator<String> keys = conditionArgs != null ? conditionArgs.keys() : null; keys != null && keys.hasNext(); ) {
                    String key = keys.next();
                    args.put(key, conditionArgs.get(key));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return args;
    }

    private void confirm() {
        JSONObject args = getArgs();
        ProductFactory.getCurrent().getProductSetting().setFilterHistory(mFilterKey, args);
        mArgs = args.toString();
        Bundle bundle = new Bundle();
        for (Iterator<String> keys = args.keys(); keys.hasNext(); ) {
            String key = keys.next();
            bundle.putString(key, args.optString(key));
        }
        ServerTypeInfo stInfo = args.has("serverid") ? new ServerTypeInfo(1, "指定服务器") : new ServerTypeInfo(0, "全部服务器");
        if (mOnConfirmListener != null) {
            mOnConfirmListener.onConfirm(bundle, stInfo);
        }
    }

    /** The conditions shown. */
    protected List<FilterCondition> getConditions() {
        return mConditions;
    }

    public int getSearchType() {
        return mSearchType;
    }

    /** Takes the focus away from any input, so the keyboard goes when the drawer closes. */
    public void focusEmpty() {
        View focused = findFocus();
        if (focused != null) {
            focused.clearFocus();
        }
    }

    /** The filter's own second-level page over its conditions, while one is shown. */
    public boolean isDrawerOpen() {
        return mTopDrawer != null;
    }

    public void closeDrawer(boolean animate) {
        removeTopDrawer();
    }

    public void removeTopDrawer() {
        if (mTopDrawer != null) {
            removeView(mTopDrawer);
            mTopDrawer = null;
        }
    }

    public void setOnConfirmClickListener(OnConfirmListener listener) {
        mOnConfirmListener = listener;
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        findViewById(R.id.btn_back).setOnClickListener(listener);
    }

    /** Loads the conditions again when another server was chosen since they were loaded. */
    public void checkServerStateChanged() {
        ProductFactory product = ProductFactory.getCurrent();
        if (product != null && product.Session.getServerId() != mServerId) {
            loadConditions();
        }
    }

    /** Shows the search's stored filter history when it differs from the args shown. */
    public void checkArgsChanged() {
        ProductFactory product = ProductFactory.getCurrent();
        if (product == null) {
            return;
        }
        String history = product.getProductSetting().getFilterHistory(mFilterKey);
        if (history.equals(mArgs)) {
            return;
        }
        mArgs = history;
        try {
            JSONObject args = new JSONObject(history);
            for (FilterCondition condition : mConditions) {
                condition.setArgs(args);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Builds a row of equal-width tabs from parallel lists of labels and conditions, and a tap on a
 * tab opens a dialog holding that condition's own view. Confirming or resetting in the dialog
 * relabels the tab with the condition's value description and passes the condition to the
 * condition-change listener. reset() and syncCondition() change conditions from outside: reset
 * reports each condition it clears, while syncCondition copies a same-label condition's args and
 * only relabels. Tabs are matched to conditions by position, so mConditions must keep the order in
 * which the tabs were added.
 */
package com.netease.cbg.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.common.FilterListeners;
import com.netease.cbg.condition.BaseCondition;
import com.netease.cbg.R;
import com.netease.cbgbase.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A filter bar (the root's ll_select_bar): one tab per condition, showing its label and chosen
 * value; a tap shows the condition to pick in, "确定" applies it and "重置" clears it, each telling
 * the condition-change listener.
 */
public class ConditionFilterHelper {

    public interface OnArgChangeListener {
        void onArgChanged(String key);
    }

    private final Activity mActivity;
    private final LinearLayout mSelectBar;
    /**
     * Kept in the same order as the tabs in mSelectBar; updateTab finds a condition's tab by its
     * index here.
     */
    private final List<BaseCondition> mConditions = new ArrayList<>();
    private FilterListeners.OnFilterChangeListener mOnFilterChangeListener;
    private OnArgChangeListener mOnArgChangeListener;
    private FilterListeners.OnConditionChangeListener mOnConditionChangeListener;

    public ConditionFilterHelper(Activity activity, View root) {
        mActivity = activity;
        mSelectBar = root.findViewById(R.id.ll_select_bar);
    }

    /**
     * labels must have at least as many entries as conditions, and label i titles tab i. Calling
     * this again replaces both the kept conditions and every tab.
     */
    public void setConditions(List<String> labels, List<BaseCondition> conditions) {
        mConditions.clear();
        mConditions.addAll(conditions);
        mSelectBar.removeAllViews();
        for (int i = 0; i < conditions.size(); i++) {
            final BaseCondition condition = conditions.get(i);
            TextView tab = new TextView(mActivity);
            tab.setText(labels.get(i));
            tab.setPadding(24, 16, 24, 16);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCondition(condition);
                }
            });
            // Width 0 with weight 1 splits the bar evenly; for example, four conditions each get a
            // quarter.
            mSelectBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void showCondition(final BaseCondition condition) {
        View view = condition.dispatchCreateView(mSelectBar);
        // An Android view can have only one parent, so a condition view still attached from an
        // earlier dialog is detached before it is set into the new one.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        DialogUtil.builder(mActivity).setTitle(condition.getLabel()).setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onChanged(condition);
                    }
                })
                .setNegativeButton("重置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Args are cleared before onChanged, so the tab and the listener both see
                        // the condition after its clear.
                        condition.resetArgs();
                        onChanged(condition);
                    }
                }).show();
    }

    private void onChanged(BaseCondition condition) {
        updateTab(condition);
        if (mOnConditionChangeListener != null) {
            mOnConditionChangeListener.onConditionChanged(condition);
        }
    }

    private void updateTab(BaseCondition condition) {
        // The condition must be one of this bar's; its index is its tab's position.
        int index = mConditions.indexOf(condition);
        // An empty description shows the label again, so a condition with no value reads as its
        // name.
        String desc = condition.getValueDesc();
        ((TextView) mSelectBar.getChildAt(index)).setText(desc.isEmpty() ? condition.getLabel() : desc);
    }

    /** Clears every condition's value, telling the listener of each that had one. */
    public void reset() {
        for (BaseCondition condition : mConditions) {
            // Only conditions holding args are cleared and reported; ones with null args are left
            // alone and the listener hears nothing for them.
            if (condition.getArgs() != null) {
                condition.resetArgs();
                onChanged(condition);
            }
        }
    }

    /** Takes the value that the other bar's condition of the same label now has. */
    public void syncCondition(BaseCondition other) {
        for (BaseCondition condition : mConditions) {
            // Every condition whose label equals the other's is updated, not just the first.
            if (condition.getLabel().equals(other.getLabel())) {
                JSONObject args = other.getArgs();
                // Null args on the other side mean it was cleared, so this one is reset rather
                // than given null.
                if (args == null) {
                    condition.resetArgs();
                } else {
                    condition.setArgs(args);
                }
                // Only the tab is relabeled and no listener is told, so a change copied from the
                // other bar is not reported again.
                updateTab(condition);
            }
        }
    }

    /** Takes an arg that the other bar changed; this bar keeps no args beyond its conditions'. */
    public void syncArg(String key) {
    }

    public void setOnFilterChangeListener(FilterListeners.OnFilterChangeListener listener) {
        mOnFilterChangeListener = listener;
    }

    public void setOnArgChangeListener(OnArgChangeListener listener) {
        mOnArgChangeListener = listener;
    }

    public void setOnConditionChangeListener(FilterListeners.OnConditionChangeListener listener) {
        mOnConditionChangeListener = listener;
    }
}

/*
 * Lists search conditions and hands each visible row's view to that condition's own parser, using
 * a blank View for hidden conditions. getItemViewType maps hidden items to ConditionViewType.EMPTY
 * and the others to their parser's view type ordinal. getViewTypeCount reports the number of enum
 * values, so every ordinal returned is in range, and the list only passes convertView between rows
 * of the same type.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.conditionparser.ConditionViewType;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Condition;
import com.netease.cbgbase.adapter.AbsListAdapter;

public class ConditionAdapter extends AbsListAdapter<Condition> {

    public static Thunder thunder;

    public ConditionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (thunder != null) {
            Class[] paramTypes = {Integer.TYPE, View.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{position, convertView, parent}, paramTypes, this, thunder, false, 980)) {
                return (View) ThunderUtil.drop(new Object[]{position, convertView, parent}, paramTypes, this, thunder, false, 980);
            }
        }
        Condition condition = getItem(position);
        if (condition.isHide()) {
            // A hidden row has type EMPTY, so any convertView passed here comes from an EMPTY row
            // and is reused as is.
            return convertView != null ? convertView : createEmptyView();
        } else {
            // The parser gets convertView and decides itself whether to reuse or replace it.
            return condition.getParser().getConditionView(mContext, convertView, parent);
        }
    }

    @Override
    public int getViewTypeCount() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 981)) {
            return (int) ThunderUtil.drop(new Object[0], null, this, thunder, false, 981);
        }
        // The count has to cover every ordinal that getItemViewType can return; otherwise the list
        // would receive an out-of-range type.
        return ConditionViewType.values().length;
    }

    private View createEmptyView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 982)) {
            return (View) ThunderUtil.drop(new Object[0], null, this, thunder, false, 982);
        }
        return new View(getContext());
    }

    @Override
    public int getItemViewType(int position) {
        if (thunder != null) {
            Class[] paramTypes = {Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{position}, paramTypes, this, thunder, false, 983)) {
                return (int) ThunderUtil.drop(new Object[]{position}, paramTypes, this, thunder, false, 983);
            }
        }
        // isHide is checked first, so a hidden condition's parser is never asked for its view
        // type.
        return getItem(position).isHide() ? ConditionViewType.EMPTY.ordinal() : getItem(position).getParser().getViewType().ordinal();
    }
}

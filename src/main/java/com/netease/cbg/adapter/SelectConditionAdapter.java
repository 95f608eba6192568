/*
 * Binds each option of a select condition into a row with an optional letter header, a checkable
 * label and a right padding. The parser owns which options are picked, and each bind asks it by
 * the item's own position. A row's tick only changes when the list binds it again. The header
 * shows only for items whose alpha is non-empty.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.conditionparser.SelectConditionParser;
import com.netease.cbgbase.adapter.AbsListAdapter;

/**
 * The options of a select condition, ticked where picked, each under its pinyin initial where it
 * starts a new one.
 */
public class SelectConditionAdapter extends AbsListAdapter<SelectConditionParser.SelectItem> {
    private final SelectConditionParser mParser;
    private int mRightPadding;

    public SelectConditionAdapter(Context context, SelectConditionParser parser) {
        super(context);
        mParser = parser;
    }

    /** Room kept on the right of each row, e.g. for the alphabet bar. */
    public void setRightPadding(int rightPadding) {
        mRightPadding = rightPadding;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The right padding is replaced on every bind, so reusing a row is fine.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.list_item_condition_select, parent, false);
        SelectConditionParser.SelectItem item = getItem(position);
        TextView alpha = view.findViewById(R.id.tv_alpha);
        // A null or empty alpha hides the header. The text is still cleared so a recycled row
        // shows no stale letter, and a letter such as "b" shows as "B".
        alpha.setVisibility(TextUtils.isEmpty(item.alpha) ? View.GONE : View.VISIBLE);
        alpha.setText(item.alpha == null ? "" : item.alpha.toUpperCase());
        CheckedTextView label = view.findViewById(R.id.tv_label);
        label.setText(item.label);
        // The parser is keyed by item.position, the option's own index, not by the adapter
        // position passed in.
        label.setChecked(mParser.isSelected(item.position));
        // Only the right padding is replaced and the other three sides keep the layout's values.
        // It stays 0 until setRightPadding is called.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), mRightPadding, view.getPaddingBottom());
        return view;
    }
}

/*
 * Shows one editable field per value of a ListInputConditionParser, labelled with the item string
 * plus the parser's suffix, and reports each edit back to the parser by row position. The list's
 * data is parser.getValues(), set once in the constructor. Rows are recycled, so each bind removes
 * the previous TextWatcher, which is kept in the input's tag. It then sets the text and attaches a
 * new watcher bound to the current position.
 */
package com.netease.cbg.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.R;
import com.netease.cbg.conditionparser.ListInputConditionParser;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.viewholder.InputConditionHolder;
import com.netease.cbgbase.adapter.AbsListAdapter;

public class ListInputConditionAdapter extends AbsListAdapter<String> {

    public static Thunder thunder;
    private ListInputConditionParser parser;

    public ListInputConditionAdapter(Context context, ListInputConditionParser parser) {
        super(context);
        this.parser = parser;
        // The strings in this list are used only as row labels; the field text is read from
        // parser.getValue.
        setDatas(parser.getValues());
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        if (thunder != null) {
            Class[] paramTypes = {Integer.TYPE, View.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{position, v, parent}, paramTypes, this, thunder, false, 989)) {
                return (View) ThunderUtil.drop(new Object[]{position, v, parent}, paramTypes, this, thunder, false, 989);
            }
        }
        InputConditionHolder holder;
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.list_item_condition_input, parent, false);
            holder = new InputConditionHolder(v);
            v.setTag(R.layout.list_item_condition_input, holder);
        } else {
            holder = (InputConditionHolder) v.getTag(R.layout.list_item_condition_input);
            // The old watcher has to be removed before setText. Otherwise it would fire with its
            // old position and write this row's value into another row's slot in the parser.
            holder.input.removeTextChangedListener((TextWatcher) holder.input.getTag());
        }
        // The field starts from the parser's stored value for this position, so text typed in a
        // row that scrolled away is shown again.
        holder.input.setText(parser.getValue(position));
        holder.input.setFilters(parser.getInputFilters());
        holder.name.setText(getItem(position) + parser.getSuffix());
        // Built on every bind so that it captures the final position of the row being shown now.
        TextWatcher textWatcher = new TextWatcher() {

            public static Thunder thunder;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (thunder != null) {
                    Class[] paramTypes = {Editable.class};
                    if (ThunderUtil.canDrop(new Object[]{s}, paramTypes, this, thunder, false, 988)) {
                        ThunderUtil.dropVoid(new Object[]{s}, paramTypes, this, thunder, false, 988);
                        return;
                    }
                }
                // Only afterTextChanged reports to the parser, passing the whole current text and
                // the position the watcher was created for.
                parser.onTextChange(position, s.toString());
            }
        };
        int inputType = parser.getInputType();
        // -99999999 means the parser defines no input type
        if (inputType != -99999999) {
            holder.input.setInputType(inputType);
        }
        // Attached after setText, so loading the stored value doesn't call the parser back.
        holder.input.addTextChangedListener(textWatcher);
        // Kept in the input's tag so that the next bind of this recycled view can remove exactly
        // this watcher.
        holder.input.setTag(textWatcher);
        return v;
    }
}

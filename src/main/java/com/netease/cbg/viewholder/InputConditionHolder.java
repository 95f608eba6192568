package com.netease.cbg.viewholder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbgbase.adapter.AbsViewHolder;

/** A row of a list-input condition: the value's name and its input. */
public class InputConditionHolder extends AbsViewHolder {
    public final TextView name;
    public final EditText input;

    public InputConditionHolder(View view) {
        super(view);
        name = findViewById(R.id.tv_name);
        input = findViewById(R.id.et_input);
    }
}

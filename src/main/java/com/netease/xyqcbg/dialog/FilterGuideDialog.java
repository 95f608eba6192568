package com.netease.xyqcbg.dialog;

import android.app.Dialog;
import android.content.Context;

import com.netease.cbg.R;

/**
 * Shown the first time the filter drawer opens: how to filter; a tap anywhere closes it.
 */
public class FilterGuideDialog extends Dialog {
    public FilterGuideDialog(Context context) {
        super(context, R.style.CbgDialog);
        setContentView(R.layout.xyq_dialog_filter_guide);
        findViewById(R.id.layout_guide).setOnClickListener(v -> dismiss());
    }
}

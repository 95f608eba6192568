package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** Stands in for the epay SDK's card-number field (README, "Stand-ins"): its text without spaces. */
public class ContentWithSpaceEditText extends EditText {
    public ContentWithSpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getTextWithoutSpace() {
        return getText().toString().replace(" ", "");
    }
}

package com.netease.cbgbase.dialog;

import android.content.Context;

import com.netease.cbg.widget.CbgProgressDialog;

/**
 * The app's progress dialog with a text that can change while it shows.
 */
public class LoadingDialog extends CbgProgressDialog {
    public LoadingDialog(Context context) {
        super(context, "", false);
    }

    public LoadingDialog(Context context, String text) {
        super(context, text, false);
    }

    public void setLoadingText(String text) {
        setMessage(text);
    }
}

/*
 * Wraps an AlertDialog built by DialogHelper.Builder, whose Callback gets true from the exit
 * (negative) button and false from the go-on (positive) one. setCancelable chains before show.
 */
package com.netease.cc.widget;

import androidx.appcompat.app.AlertDialog;

/**
 * A two-button dialog: the first button exits, the second goes on.
 */
public class ConfirmDialog {
    public interface Callback {
        void onResult(boolean isExit);
    }

    private final AlertDialog dialog;

    ConfirmDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public ConfirmDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public AlertDialog getDialog() {
        return dialog;
    }
}

package com.netease.cc.widget;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.netease.cbg.R;

/**
 * Builds the room's dialogs.
 */
public class DialogHelper {
    public static Builder createConfirm(Activity activity, String text, ConfirmDialog.Callback callback) {
        return new Builder(activity, text, callback);
    }

    public static class Builder {
        private final Activity activity;
        private final String text;
        private final ConfirmDialog.Callback callback;
        private int exitText = R.string.btn_exit;
        private int goOnText = R.string.text_retry;

        Builder(Activity activity, String text, ConfirmDialog.Callback callback) {
            this.activity = activity;
            this.text = text;
            this.callback = callback;
        }

        public Builder setButtons(int exitText, int goOnText) {
            this.exitText = exitText;
            this.goOnText = goOnText;
            return this;
        }

        public ConfirmDialog build() {
            return new ConfirmDialog(new AlertDialog.Builder(activity)
                    .setMessage(text)
                    .setNegativeButton(exitText, (d, which) -> callback.onResult(true))
                    .setPositiveButton(goOnText, (d, which) -> callback.onResult(false))
                    .create());
        }
    }
}

/*
 * Holds two builders for the room's dialogs. Builder makes a ConfirmDialog with a message and exit
 * and go-on buttons that report to a callback. DialogBuilder makes a plain themed Dialog, sized
 * and placed on its window. Neither builder shows its dialog; the caller shows it after build.
 */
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
        /**
         * Button labels are string resource ids, and setButtons replaces both at once.
         */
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

    /**
     * A dialog of the given style over the activity, sized and placed on its window.
     */
    public static class DialogBuilder {
        private Activity activity;
        /**
         * Stays 0 when setStyle is not called, so Dialog falls back to the context's default
         * dialog theme.
         */
        private int style;
        private int width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        private int gravity = android.view.Gravity.CENTER;
        /**
         * This covers the back key; touches outside the dialog are not set here.
         */
        private boolean cancelable = true;

        public DialogBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public DialogBuilder setStyle(int style) {
            this.style = style;
            return this;
        }

        public DialogBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public DialogBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public DialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** No title, and a window that keeps no dim of its own style's. */
        public DialogBuilder setDefaults() {
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public android.app.Dialog build() {
            android.app.Dialog dialog = new android.app.Dialog(activity, style);
            // requestWindowFeature must come before content is added, so callers set content only
            // on the returned dialog.
            dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            dialog.setCancelable(cancelable);
            android.view.Window window = dialog.getWindow();
            // Width and height wrap the content unless they are set.
            window.setLayout(width, height);
            window.setGravity(gravity);
            return dialog;
        }
    }
}

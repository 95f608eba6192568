/*
 * Builds dialogs over an activity through the nested DialogBuilder. It collects size, gravity,
 * theme, window animation and full-screen settings, and build applies them to the new dialog's
 * window. The constructor is private, so build is the only way a CommonDialog is made, and every
 * setter returns the builder so calls chain.
 */
package com.netease.cc.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.netease.cbg.R;

/**
 * The room's page-like dialogs, built with a size, gravity, style and window animation.
 */
public class CommonDialog extends Dialog {
    /**
     * Read when each DialogBuilder is created, so changing it affects only builders made
     * afterwards, not ones that already hold a style.
     */
    public static int defaultStyle = R.style.CCCommonDialog;

    private CommonDialog(Activity activity, int style) {
        super(activity, style);
    }

    public static class DialogBuilder {
        private Activity activity;
        private int width = ViewGroup.LayoutParams.MATCH_PARENT;
        private int height = ViewGroup.LayoutParams.MATCH_PARENT;
        private int style = defaultStyle;
        private int gravity = Gravity.CENTER;
        /**
         * A negative value means unset: build then skips setWindowAnimations, and the theme's own
         * window animations stay.
         */
        private int animationStyle = -1;
        private boolean fullScreen;

        public DialogBuilder setActivity(Activity activity) {
            this.activity = activity;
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

        public DialogBuilder setStyle(int style) {
            this.style = style;
            return this;
        }

        public DialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** 0 for none. */
        public DialogBuilder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public DialogBuilder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public Dialog build() {
            CommonDialog dialog = new CommonDialog(activity, style);
            Window window = dialog.getWindow();
            // The layout is set after the dialog exists, because its window comes with it; by
            // default it fills the screen both ways.
            window.setLayout(width, height);
            window.setGravity(gravity);
            if (animationStyle >= 0) {
                window.setWindowAnimations(animationStyle);
            }
            // FLAG_FULLSCREEN hides the status bar while this dialog's window is shown.
            if (fullScreen) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            return dialog;
        }
    }
}

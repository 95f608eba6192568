/*
 * Builds the app's dialog from what a Builder collected. onCreate inflates the layout, fills the
 * title and message, adds the custom view to the content area and wires both buttons. Any text
 * left null or empty hides its view, so leaving the negative text unset gives a one-button dialog.
 * The custom view is taken from the builder in the constructor, but the texts and listeners are
 * read in onCreate, which runs when the dialog is first created or shown.
 */
package com.netease.cbgbase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netease.cbg.R;

/**
 * The app's dialog: a title, a message or a custom view, and up to two buttons (confirm, cancel)
 * as set on its Builder. A button calls its listener, then closes the dialog.
 */
public class CustomDialog extends Dialog {
    protected final Builder mBuilder;
    protected View mView;
    /**
     * Protected so that subclasses can reach the confirm button after onCreate; the cancel button
     * is only found locally.
     */
    protected Button btnConfirm;

    public CustomDialog(Context context, Builder builder) {
        super(context, R.style.CbgDialog);
        mBuilder = builder;
        // The custom view is taken now, so calling setView on the builder after create does not
        // change this dialog.
        mView = builder.mView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);
        showText((TextView) findViewById(R.id.tv_title), mBuilder.mTitle);
        showText((TextView) findViewById(R.id.tv_message), mBuilder.mMessage);
        // A view can have only one parent, so the custom view must not already be attached
        // elsewhere when the dialog is first created.
        if (mView != null) {
            ((ViewGroup) findViewById(R.id.layout_content)).addView(mView);
        }
        btnConfirm = findViewById(R.id.btn_confirm);
        // Each listener gets the which value of its button, so one listener can serve both buttons
        // and tell them apart.
        setupButton(btnConfirm, mBuilder.mOkText, mBuilder.mOkListener, DialogInterface.BUTTON_POSITIVE);
        setupButton((Button) findViewById(R.id.btn_cancel), mBuilder.mCancelText, mBuilder.mCancelListener,
                DialogInterface.BUTTON_NEGATIVE);
    }

    private static void showText(TextView view, String text) {
        view.setText(text);
        // Null and empty text both hide the view, because TextUtils.isEmpty treats them alike.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void setupButton(Button button, String text, final DialogInterface.OnClickListener listener,
                             final int which) {
        showText(button, text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A button without a listener still closes the dialog, because dismiss runs either
                // way.
                if (listener != null) {
                    // The listener runs before dismiss, so it still sees the dialog showing.
                    listener.onClick(CustomDialog.this, which);
                }
                dismiss();
            }
        });
    }

    /**
     * Collects what the dialog shows; create() makes the dialog.
     */
    public static class Builder {
        protected Context mContext;
        protected String mTitle;
        protected String mMessage;
        protected View mView;
        protected String mOkText;
        protected String mCancelText;
        protected DialogInterface.OnClickListener mOkListener;
        protected DialogInterface.OnClickListener mCancelListener;
        /**
         * Both start true, so by default back and a tap outside close the dialog.
         */
        protected boolean mCancelable = true;
        protected boolean mCanceledOnTouchOutside = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mOkText = text;
            mOkListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mCancelText = text;
            mCancelListener = listener;
            return this;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getMessage() {
            return mMessage;
        }

        public View getView() {
            return mView;
        }

        public String getPositiveText() {
            return mOkText;
        }

        public String getNegativeText() {
            return mCancelText;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            // The string resource is resolved at once from the builder's context.
            return setPositiveButton(mContext.getString(textId), listener);
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(mContext.getString(textId), listener);
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Returns the dialog without showing it; the caller then calls show.
         */
        public Dialog create() {
            Dialog dialog = new CustomDialog(mContext, this);
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            return dialog;
        }
    }
}

package com.netease.cbg.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's waiting dialog: a spinner and a message. When cancelable, the back key closes it and
 * the cancel listener hears that the user gave up.
 */
public class CbgProgressDialog extends ProgressDialog {
    /** Told when the user, not the code, closes the dialog. */
    public interface CbgProgressDialogCanceledByUserListener {
        void canceledByUser();
    }

    private final boolean mCancelable;
    private CbgProgressDialogCanceledByUserListener mCancelListener;

    public CbgProgressDialog(Context context, String message, boolean cancelable) {
        super(context);
        mCancelable = cancelable;
        setMessage(message);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    public void setDim(float dim) {
        getWindow().setDimAmount(dim);
    }

    public void setCancelListener(CbgProgressDialogCanceledByUserListener listener) {
        mCancelListener = listener;
    }

    @Override
    public void onBackPressed() {
        if (mCancelable && mCancelListener != null) {
            mCancelListener.canceledByUser();
        }
        super.onBackPressed();
    }
}

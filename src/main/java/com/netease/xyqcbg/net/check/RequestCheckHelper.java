package com.netease.xyqcbg.net.check;

import android.content.DialogInterface;

import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.dialog.VerifyConfirmDialog;

/**
 * The checks a request must pass again on the screen that sent it: an SMS code the server texted.
 */
public class RequestCheckHelper {
    public interface OnCodeListener {
        void onCode(String code);
    }

    private final CbgBaseActivity mActivity;

    public RequestCheckHelper(CbgBaseActivity activity) {
        mActivity = activity;
    }

    /** Asks for the code the message tells of; a code typed goes to the listener. */
    public void askSmsCode(String message, OnCodeListener listener) {
        new VerifyConfirmDialog(mActivity, "短信验证", message, (String input, DialogInterface dialog, int which) -> {
            if (!input.isEmpty()) {
                dialog.dismiss();
                listener.onCode(input);
            }
        }).show();
    }
}

/*
 * Builds a CustomDialog whose body is a number-only EditText, with confirm and cancel buttons.
 * setRandomCode has to be called before the dialog is first created, because onCreate reads it
 * then to color the code inside the message. onCreate also replaces the confirm button's click
 * handler, so that confirm passes the typed text to the callback together with BUTTON_POSITIVE.
 */
package com.netease.cbg.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbgbase.dialog.CustomDialog;
import com.netease.cbgbase.utils.ResourceUtil;

/**
 * A confirm dialog that asks the user to type a code: confirm hands the input to the callback,
 * which decides whether to close it. The random code is highlighted in the message.
 */
public class VerifyConfirmDialog extends CustomDialog {
    private final EditText mInput;
    private final OnVerifyCallBack mCallBack;
    private String mRandomCode;

    public VerifyConfirmDialog(Context context, String title, String message, OnVerifyCallBack callBack) {
        // The EditText must exist before super() runs, because the builder takes it as the
        // dialog's view. Handing it on as a parameter gives super and mInput the same view.
        this(context, new EditText(context), title, message, callBack);
    }

    private VerifyConfirmDialog(Context context, EditText input, String title, String message,
                                OnVerifyCallBack callBack) {
        super(context, new Builder(context).setTitle(title).setMessage(message).setView(input)
                .setPositiveButton("确认", null).setNegativeButton("取消", null));
        mInput = input;
        mInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mCallBack = callBack;
    }

    public void setRandomCode(String randomCode) {
        mRandomCode = randomCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String message = mBuilder.getMessage();
        // Only the first occurrence is colored. With the message "enter 4821 to go" and the code
        // "4821", indexOf gives 6 and the span covers characters 6 to 10. A null code, a null
        // message, or a code that is not in the message leaves the text as built.
        int start = mRandomCode == null || message == null ? -1 : message.indexOf(mRandomCode);
        if (start >= 0) {
            SpannableString text = new SpannableString(message);
            text.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.colorPrimary)), start,
                    start + mRandomCode.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) findViewById(R.id.tv_message)).setText(text);
        }
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text goes to the callback untrimmed, and it may be empty.
                mCallBack.onVerify(mInput.getText().toString(), VerifyConfirmDialog.this,
                        DialogInterface.BUTTON_POSITIVE);
            }
        });
    }

    public interface OnVerifyCallBack {
        void onVerify(String input, DialogInterface dialog, int which);
    }
}

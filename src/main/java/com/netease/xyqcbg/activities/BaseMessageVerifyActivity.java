package com.netease.xyqcbg.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.SmsCountDownButton;

/**
 * Base of the screens that confirm a pay with a code texted to the user's mobile: where the code
 * went, the code, resending it and confirming.
 */
public abstract class BaseMessageVerifyActivity extends CbgBaseActivity {
    protected TextView tvSendTip;
    protected TextView tvPhoneNumber;
    protected EditText etVerifyCode;
    protected Button btnResend;
    protected Button btnConfirm;
    protected SmsCountDownButton smsCountDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_verify);
        tvSendTip = findViewById(R.id.tv_send_tip);
        tvPhoneNumber = findViewById(R.id.tv_phone_number);
        etVerifyCode = findViewById(R.id.et_verify_code);
        btnResend = findViewById(R.id.btn_resend);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnResend.setOnClickListener(v -> requestSms());
        btnConfirm.setOnClickListener(v -> onConfirm());
    }

    public abstract void onConfirm();

    public abstract void requestSms();
}

/*
 * Last step of binding a card: the user enters the SMS code for the sign-card request and it is
 * checked by the server. onCreate reads the card_args and verify_sign_args bundles handed on by
 * WalletAddCardStep2Activity, shows the target mobile number and starts the resend countdown.
 * onClick either submits the code or asks for a new one, and onDestroy stops the countdown. A
 * successful check returns RESULT_OK, which the previous step uses to close itself as well.
 */
package com.netease.cbg.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.SmsSender;
import com.netease.cbg.common.WalletHelper;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbgbase.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WalletAddCardVerifyActivity extends CbgBaseActivity implements View.OnClickListener {
    /**
     * Same early-return hook as the previous step: when set and canDrop accepts, each method hands
     * its call to ThunderUtil and skips its body.
     */
    public static Thunder thunder;
    /**
     * Form fields from the previous step; mobilePhone is read from it for the label, and the
     * resend request is built from it.
     */
    private Bundle cardArgs;
    /**
     * Values parsed from the server's sign_data, sent back alongside the code in verifyCard.
     */
    private Bundle verifySignArgs;

    private TextView descText;
    private EditText authCodeEdit;
    private Button verifyButton;
    private Button sendSmsButton;

    private SmsSender smsSender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argc = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argc, this, thunder, false, 852)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argc, this, thunder, false, 852);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_verify_add_card);
        setupToolbar();
        setTitle("添加银行卡");

        cardArgs = getIntent().getBundleExtra("card_args");
        verifySignArgs = getIntent().getBundleExtra("verify_sign_args");

        descText = (TextView) findViewById(R.id.txt_mobile_desc);
        authCodeEdit = (EditText) findViewById(R.id.edit_txt_auth_code);
        verifyButton = (Button) findViewById(R.id.btn_verify_card);
        sendSmsButton = (Button) findViewById(R.id.btn_send_sms_code);

        descText.setText("验证码已发送至手机号:" + cardArgs.getString("mobilePhone"));
        verifyButton.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);

        // The resend button posts to the same sign-card URL the previous step used.
        smsSender = new SmsSender(this, sendSmsButton, "发送验证码", "重新发送", WalletHelper.getApplySignCardUrl());
        // The countdown starts immediately, matching the label that says a code was already sent.
        smsSender.startTimer();

    }

    @Override
    protected void onDestroy() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 853)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 853);
                return;
            }
        }
        super.onDestroy();
        // Stops the countdown so it does not keep running after the screen is gone.
        smsSender.cancelTimer();
    }

    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] argc = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, argc, this, thunder, false, 854)) {
                ThunderUtil.dropVoid(new Object[]{v}, argc, this, thunder, false, 854);
                return;
            }
        }
        if (v.getId() == R.id.btn_verify_card) {
            verifyCard();
        } else if (v.getId() == R.id.btn_send_sms_code) {
            // Resending rebuilds the sign-card parameters from cardArgs rather than from the
            // server's sign data.
            smsSender.send(WalletHelper.getApplySignCardParams(cardArgs));
        }
    }

    private void verifyCard() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 855)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 855);
                return;
            }
        }
        String authCode = authCodeEdit.getText().toString().trim();
        if (authCode.isEmpty()) {
            ToastUtils.show(this, "验证码不能为空");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("authCode", authCode);
        // authCode goes in first, so a key of the same name in verifySignArgs would replace it;
        // every value is read with getString.
        for (String key : verifySignArgs.keySet()) {
            params.put(key, verifySignArgs.getString(key));
        }

        // Only success is handled here; no other outcome calls finish, so the user can correct the
        // code and retry.
        GlobalConfig.getInstance().mRootHttp.get("wallet/verify_sign_card", params, new CbgAsyncHttpResponseHandler(this, "处理中...") {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject body) {
                if (thunder != null) {
                    Class[] argc = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{body}, argc, this, thunder, false, 851)) {
                        ThunderUtil.dropVoid(new Object[]{body}, argc, this, thunder, false, 851);
                        return;
                    }
                }
                ToastUtils.show(WalletAddCardVerifyActivity.this, "绑卡成功");
                // RESULT_OK lets WalletAddCardStep2Activity finish as well under its
                // requestVerifyCard code.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}

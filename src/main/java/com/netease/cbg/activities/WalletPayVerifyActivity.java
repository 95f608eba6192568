/*
 * Confirms a wallet payment with an SMS code, using two bundles from the launching intent: one
 * builds the SMS send parameters and picks the title, and the other is merged into the verify
 * request. onCreate starts the SmsSender timer at once, and tapping send asks SmsSender to send
 * again with parameters built from the apply bundle. Tapping verify sends the merged parameters
 * plus the typed code to wallet/verify_pay. Success broadcasts an order change locally and
 * finishes with RESULT_OK. A pay-limit error offers a fallback payment page, and an OK result from
 * that page also finishes this screen with RESULT_OK.
 */
package com.netease.cbg.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.cbg.R;
import com.netease.cbg.common.SmsSender;
import com.netease.cbg.common.WalletHelper;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.widget.CbgProgressDialog;
import com.netease.cbgbase.utils.DialogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付确认页面，进行短信验证
 * */
public class WalletPayVerifyActivity extends CbgBaseActivity implements View.OnClickListener {

    /**
     * Read once in onCreate: applyPayArgs feeds the SMS send parameters, the title choice and
     * payMethod, while verifyPayArgs is copied key by key into the verify request.
     */
    private Bundle applyPayArgs;
    private Bundle verifyPayArgs;

    private EditText authCodeEdit;
    private Button verifyPayButton;
    private Button sendSmsButton;
    private SmsSender smsSender;
    /**
     * Created only after a successful verify and dismissed in onDestroy; it stays null otherwise,
     * hence the null check there.
     */
    private CbgProgressDialog finishingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_pay_verify);

        applyPayArgs = getIntent().getBundleExtra("apply_pay_args");
        verifyPayArgs = getIntent().getBundleExtra("verify_pay_args");

        authCodeEdit = (EditText) findViewById(R.id.edit_txt_auth_code);
        verifyPayButton = (Button) findViewById(R.id.btn_verify_pay);
        sendSmsButton = (Button) findViewById(R.id.btn_send_sms_code);

        verifyPayButton.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);

        // Bound to the send button with separate labels for the first send and a resend; its timer
        // is cancelled in onDestroy.
        smsSender = new SmsSender(this, sendSmsButton, "发送验证码", "重新发送", WalletHelper.getApplyPayUrl());
        smsSender.startTimer();

        setupToolbar();
        setTitle(getPayTitle());
    }

    private String getPayTitle() {
        String title;
        // A cardNo extra selects the add-new-card title, so a bundle with cardNo gives 添加新卡支付 and
        // one without gives 支付.
        if (applyPayArgs.containsKey("cardNo")) {
            title = "添加新卡支付";
        } else {
            title = "支付";
        }
        return title;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the SMS timer so it does not outlive the activity, and closes the finishing dialog
        // that finishPayVerified shows after finish().
        smsSender.cancelTimer();
        if (finishingDialog != null) {
            finishingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_verify_pay) {
            verifyPay();
        } else if (v.getId() == R.id.btn_send_sms_code) {
            smsSender.send(WalletHelper.getApplyPayParams(applyPayArgs));
        }
    }

    private void verifyPay() {
        Map<String,String> params = new HashMap<>();
        // Order matters: payMethod goes in first, so a payMethod key in verifyPayArgs overwrites
        // it, and authCode goes in last, so the typed code wins over any authCode entry in the
        // bundle.
        params.put("payMethod", applyPayArgs.getString("payMethod"));
        for (String key : verifyPayArgs.keySet()) {
            params.put(key, verifyPayArgs.getString(key));
        }
        // No length or emptiness check is made, so an empty field is sent as an empty authCode.
        params.put("authCode", authCodeEdit.getText().toString());

        GlobalConfig.getInstance().mRootHttp.get("wallet/verify_pay", params,
                new CbgAsyncHttpResponseHandler(this, "处理中...") {
                    @Override
                    public void onSuccess(JSONObject result) {
                        finishPayVerified();
                    }

                    @Override
                    public void onInvalidResult(JSONObject result) {
                        // Only the exceed_pay_limit error type is intercepted to offer the
                        // fallback; every other invalid result takes the handler's default path.
                        if ("exceed_pay_limit".equals(result.optString("error_type"))) {
                            showEpayConfirm(result.optString("msg"));
                        } else {
                            super.onInvalidResult(result);
                        }
                    }
                });
    }

    private void showEpayConfirm(String msg) {
        DialogUtil.confirm(getContext(), msg + "\n点击确定尝试用“网易支付”进行支付",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(WalletPayVerifyActivity.this, EpayActivity.class);
                        // The fallback URL comes from this activity's own launching intent, not
                        // from the error response.
                        intent.putExtra("epay_url", getIntent().getStringExtra("epay_url"));
                        // Request code 1 is what onActivityResult matches to finish this screen.
                        startActivityForResult(intent, 1);
                    }
                });
    }

    private void finishPayVerified() {
        LocalBroadcastManager bcm = LocalBroadcastManager.getInstance(this);
        // A local broadcast, so only receivers registered inside this app's process learn that the
        // order state changed.
        bcm.sendBroadcast(new Intent("com.netease.cbg.order_invalid"));

        setResult(RESULT_OK);
        finish();
        // Shown after finish() is requested, the dialog stays up until onDestroy dismisses it.
        finishingDialog = new CbgProgressDialog(this, "完成支付...", false);
        finishingDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the fallback page finishes this screen; any other result leaves
        // the user here to retry with an SMS code.
        if (requestCode == 1 && resultCode == RESULT_OK) { // epay
            setResult(RESULT_OK);
            finish();
        }
    }
}

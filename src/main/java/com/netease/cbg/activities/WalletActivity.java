/*
 * Shows the wallet balance and sends four buttons to the add-card, withdraw, withdraw-history and
 * payments screens. The balance is fetched from wallet/info in onResume, not onCreate, so it is
 * reloaded each time the screen comes back to the front, for example after a withdraw screen
 * finishes. askNewCard is static so the pay screen can reuse the same card dialog with its own pay
 * arguments and request code.
 */
package com.netease.cbg.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.CurrencyUtil;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.ToastUtils;

import org.json.JSONObject;

/**
 * The user's wallet: its balance (wallet/info), and the ways to add a bank card, withdraw, and see
 * the withdraw history and the payments.
 */
public class WalletActivity extends CbgBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        setupToolbar();
        setTitle("我的钱包");
        for (int id : new int[]{R.id.btn_add_card, R.id.btn_withdraw, R.id.btn_withdraw_history, R.id.btn_payments}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // balance_fen is in fen, and CurrencyUtil.fen2yuan converts it to yuan for display.
        // optLong gives 0 when the key is missing, so that 0 is what gets converted.
        GlobalConfig.getInstance().mRootHttp.get("wallet/info", null, new CbgAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(JSONObject result) {
                ((TextView) findViewById(R.id.txt_balance)).setText("余额 ¥" + CurrencyUtil.fen2yuan(result.optLong("balance_fen")));
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_add_card) {
            // Started from the wallet itself, no pay follows: the pay args and epay url are null
            // and the request code is 0.
            askNewCard(this, null, null, 0);
        } else if (id == R.id.btn_withdraw) {
            startActivity(new Intent(this, WalletWithdrawActivity.class));
        } else if (id == R.id.btn_withdraw_history) {
            startActivity(new Intent(this, WalletWithdrawHistoryActivity.class));
        } else {
            // Only the four ids registered in onCreate reach this method, so this branch handles
            // btn_payments.
            WalletPaymentsActivity.launcher.start(this);
        }
    }

    /**
     * Asks the new card's number and holder, then adds it (WalletAddCardStep2Activity); with
     * applyPayArgs the new card pays them, and the outcome returns under requestCode.
     */
    public static void askNewCard(final Activity activity, final Bundle applyPayArgs, final String epayUrl, final int requestCode) {
        final View view = activity.getLayoutInflater().inflate(R.layout.dialog_wallet_new_card, null);
        // The positive button checks the fields first. An empty card number or holder shows a
        // toast and returns without starting step 2.
        DialogUtil.showViewDialog(activity, view, "下一步", "取消", (dialog, which) -> {
            String cardNo = ((EditText) view.findViewById(R.id.edit_card_no)).getText().toString().trim();
            String holder = ((EditText) view.findViewById(R.id.edit_card_holder)).getText().toString().trim();
            if (TextUtils.isEmpty(cardNo) || TextUtils.isEmpty(holder)) {
                ToastUtils.show(activity, "请输入银行卡号和持卡人姓名");
                return;
            }
            Intent intent = new Intent(activity, WalletAddCardStep2Activity.class);
            intent.putExtra("card_no", cardNo);
            intent.putExtra("card_holder_name", holder);
            // applyPayArgs and epayUrl are null on the wallet's own add-card path. Step 2 receives
            // them unchanged either way, and its outcome comes back to the caller's
            // onActivityResult under requestCode.
            intent.putExtra("apply_pay_args", applyPayArgs);
            intent.putExtra("epay_url", epayUrl);
            activity.startActivityForResult(intent, requestCode);
        }, null);
    }
}

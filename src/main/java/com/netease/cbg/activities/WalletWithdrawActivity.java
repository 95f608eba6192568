/*
 * Lets the user pick a bank card and request a withdrawal of a typed amount. Tapping the card row
 * opens the card chooser for a result. The chosen card's JSON comes back in card_info, is shown as
 * a label and is kept in selectedCard. Any other click submits the request, which needs a selected
 * card with a quickPayId and a non-empty amount with at most two decimals. Each failed check shows
 * a toast and sends nothing; a passing request calls wallet/withdraw and finishes with RESULT_OK
 * on success.
 */
package com.netease.cbg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbgbase.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class WalletWithdrawActivity extends CbgBaseActivity implements View.OnClickListener {

    private View chooseCardLayout;
    private TextView cardDescText;
    private EditText amountEdit;
    private Button withdrawButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_withdraw);

        setupToolbar();
        setTitle("提现");

        chooseCardLayout = findViewById(R.id.layout_chose_card);
        cardDescText = (TextView) findViewById(R.id.txt_card_desc);
        amountEdit = (EditText) findViewById(R.id.edit_txt_amount);
        withdrawButton = (Button) findViewById(R.id.btn_req_withdraw);

        chooseCardLayout.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only two views get this listener, so anything other than the card row is the withdraw
        // button.
        if (v.getId() == R.id.layout_chose_card) {
            Intent intent = new Intent(this, WalletWithdrawChoseCardActivity.class);
            startActivityForResult(intent, choseCardRequestCode);
        } else {
            submitWithdraw();
        }
    }

    private void submitWithdraw() {
        // Null means getSelectedQuickPayId has already shown a toast, so submission just stops.
        String quickPayId = getSelectedQuickPayId();
        if (quickPayId == null) return;

        String withdrawAmount = amountEdit.getText().toString().trim();
        if (withdrawAmount == null || "".equals(withdrawAmount)) {
            ToastUtils.show(this, "金额不能为空");
            return;
        }

        // Counts the characters from the first dot to the end: 12.34 gives 5 - 2 = 3 and passes,
        // 12.345 gives 6 - 2 = 4 and is rejected, and amounts without a dot skip the check.
        int dotIndex = withdrawAmount.indexOf(".");
        if (dotIndex >= 0 && withdrawAmount.length() - dotIndex > 3) {
            ToastUtils.show(this, "金额最多2位小数");
            return;
        }

        Map<String,String> params = new HashMap<>();
        params.put("quickPayId", quickPayId);
        // The trimmed text is sent as typed, with no numeric parse or range check here.
        params.put("withdrawAmount", withdrawAmount);

        GlobalConfig.getInstance().mRootHttp.get("wallet/withdraw", params,
                new CbgAsyncHttpResponseHandler(this, "加载中...") {
                    @Override
                    public void onSuccess(JSONObject result) {
                        ToastUtils.show(WalletWithdrawActivity.this, "提现成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * Returns the quickPayId of the card stored by onActivityResult, or null after a toast when no
     * card was chosen or its JSON lacks that key.
     */
    private String getSelectedQuickPayId() {
        if (selectedCard == null) {
            ToastUtils.show(this, "没有提现银行卡");
            return null;
        }
        try {
            return selectedCard.getString("quickPayId");
        } catch (JSONException e) {
            ToastUtils.show(this, "提现银行卡信息错误");
            return null;
        }
    }

    /**
     * Request code for the card chooser; onActivityResult handles only results carrying it.
     */
    private static int choseCardRequestCode = 1;
    /**
     * Stays null until the chooser returns a card whose three label fields all parse.
     */
    private JSONObject selectedCard;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser leaves the previous selection and label in place.
        if (requestCode == choseCardRequestCode && resultCode == RESULT_OK) {
            try {
                // card_info is the JSON string the chooser stored as the tapped row's tag.
                // selectedCard is replaced only after the label fields are read and shown.
                JSONObject card = new JSONObject(data.getStringExtra("card_info"));
                String cardDesc = String.format("%s %s(尾号 %s)",
                        card.getString("bankName"),
                        card.getString("cardTypeName"),
                        card.getString("cardNoTail"));
                cardDescText.setText(cardDesc);
                selectedCard = card;
            } catch (JSONException e) {
                // On a parse error the previous selection, if any, stays in effect.
                ToastUtils.show(this, "选择提现银行卡错误");
            }
        }
    }
}

/*
 * Shows the user's bank cards for withdrawal and returns the one tapped. onCreate requests
 * wallet/query_user_card with support_withdraw set to 1. The response's cards array becomes one
 * row per card, and each row is tagged with that card's JSON string. Tapping a row returns the
 * string as card_info with RESULT_OK, and the withdraw screen parses it back into a card.
 */
package com.netease.cbg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbgbase.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class WalletWithdrawChoseCardActivity extends CbgBaseActivity {

    private ViewGroup cardContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_withdraw_chose_card);

        cardContainer = (ViewGroup) findViewById(R.id.layout_card_con);
        setupToolbar();
        setTitle("选择提现银行卡");

        loadCards();
    }

    private void loadCards() {
        Map<String, String> params = new HashMap<>();
        params.put("support_withdraw", "1");
        GlobalConfig.getInstance().mRootHttp.get("wallet/query_user_card", params,
                new CbgAsyncHttpResponseHandler(this, "加载中...") {
                    @Override
                    public void onSuccess(JSONObject result) {
                        try {
                            // A missing cards array or card field stops rendering with a toast;
                            // rows added before the failing card stay on screen.
                            showCards(result);
                        } catch (JSONException e) {
                            ToastUtils.show(WalletWithdrawChoseCardActivity.this, "获取提现卡信息错误");
                        }
                    }
                });
    }

    private void showCards(JSONObject result) throws JSONException {
        // Clears earlier rows so a repeated response does not duplicate cards.
        cardContainer.removeAllViews();
        JSONArray cards = result.getJSONArray("cards");
        // An empty list shows a toast and closes the screen without setting a result; the loop
        // below then runs zero times.
        if (cards.length() == 0) {
            ToastUtils.show(this, "您还没有可以提现的银行卡");
            finish();
        }
        for (int i=0; i<cards.length(); ++i) {
            JSONObject card = cards.getJSONObject(i);

            View layout = getLayoutInflater().inflate(R.layout.common_item, cardContainer, false);
            ((TextView)layout.findViewById(R.id.txt_item)).setText(String.format("%s %s(尾号 %s)",
                    card.getString("bankName"),
                    card.getString("cardTypeName"),
                    card.getString("cardNoTail")));

            // The whole card object travels as a string tag, so the result carries every field the
            // server sent, not only the label parts.
            layout.setTag(card.toString());
            layout.setOnClickListener(cardClickListener);

            cardContainer.addView(layout);
        }
    }

    /**
     * A single listener is shared by all rows, and the tag of the tapped view identifies the card.
     */
    private View.OnClickListener cardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent result = new Intent();
            result.putExtra("card_info", (String) v.getTag());
            setResult(RESULT_OK, result);
            finish();
        }
    };
}

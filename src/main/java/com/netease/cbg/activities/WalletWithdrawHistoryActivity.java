/*
 * Lists past withdrawals fetched from wallet/withdraw_history with no query parameters. The
 * response's withdraw_history array is handed to HistoryAdapter, which reads each row straight
 * from the JSON by position. The layout's empty view shows whenever the list has no adapter or the
 * array has no entries. A missing array shows a toast and leaves the list without an adapter, so
 * the user sees the empty view.
 */
package com.netease.cbg.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbgbase.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class WalletWithdrawHistoryActivity extends CbgBaseActivity {

    private ListView historyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_withdraw_history);

        setupToolbar();
        setTitle("提现记录");

        historyList = (ListView) findViewById(R.id.listview_withdraw_history);
        // The empty view appears both before loading finishes and when the array is empty.
        historyList.setEmptyView(findViewById(R.id.layout_empty_result));

        loadHistory();
    }
    
    private void loadHistory() {
        GlobalConfig.getInstance().mRootHttp.get("wallet/withdraw_history", null,
                new CbgAsyncHttpResponseHandler(this, "加载中...") {
                    @Override
                    public void onSuccess(JSONObject result) {
                        try {
                            showHistory(result);
                        } catch (JSONException e) {
                            ToastUtils.show(WalletWithdrawHistoryActivity.this, "获取数据错误");
                        }
                    }
                });
    }

    private void showHistory(JSONObject result) throws JSONException {
        JSONArray historyArray = result.getJSONArray("withdraw_history");
        historyList.setAdapter(new HistoryAdapter(historyArray));
    }

    /**
     * Keeps a reference to the response array; the count is its length and each item id is the row
     * position.
     */
    public class HistoryAdapter extends BaseAdapter {
        private JSONArray historyArray;

        public HistoryAdapter(JSONArray historyArray) {
            this.historyArray = historyArray;
        }

        @Override
        public int getCount() {
            return historyArray.length();
        }

        @Override
        public Object getItem(int position) {
            // Rows are built in getView straight from the array, so no item object is exposed
            // through getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; all four fields are overwritten below, so no text from an
            // earlier position survives.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.wallet_withdraw_history_item, parent, false);
            }
            TextView cardText = (TextView) convertView.findViewById(R.id.txt_card);
            TextView amountText = (TextView) convertView.findViewById(R.id.txt_amount);
            TextView timeText = (TextView) convertView.findViewById(R.id.txt_time);
            TextView statusText = (TextView) convertView.findViewById(R.id.txt_status);

            try {
                JSONObject item = historyArray.getJSONObject(position);
                cardText.setText(item.getString("withdrawBank") + " " + item.getString("bankAccount"));
                // For example, a withdrawAmount of 100.00 is shown as -100.00元, with a minus sign
                // because the money leaves the wallet.
                amountText.setText("-" + item.getString("withdrawAmount") + "元");
                timeText.setText(item.getString("withdrawTime"));
                statusText.setText(item.getString("withdrawState"));
            } catch (JSONException e) {
                cardText.setText("");
                amountText.setText("");
                timeText.setText("");
                statusText.setText("");
            }

            return convertView;
        }
    }
}

/*
 * Lists the wallet's payments. onCreate attaches an empty WalletPaymentAdapter to the list, then
 * fetches wallet/payments and parses its payments array with Gson into WalletPaymentItem rows.
 * Tapping a row toggles its expanded state in the adapter. launcher is how WalletActivity opens
 * this screen.
 */
package com.netease.cbg.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.netease.cbg.R;
import com.netease.cbg.adapter.WalletPaymentAdapter;
import com.netease.cbg.common.GsonFactory;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.models.WalletPaymentItem;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;

import java.util.List;

import org.json.JSONObject;

/**
 * The wallet's payments (wallet/payments); tapping one shows or hides its details.
 */
public class WalletPaymentsActivity extends CbgBaseActivity {
    /** Opens the payments list. */
    public interface Launcher {
        void start(Context context);
    }

    /**
     * Callers open the screen through launcher.start instead of building their own Intent.
     */
    public static final Launcher launcher = context -> context.startActivity(new Intent(context, WalletPaymentsActivity.class));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setupToolbar();
        setTitle("收支明细");
        final WalletPaymentAdapter adapter = new WalletPaymentAdapter(this);
        ListView list = findViewById(R.id.list_view);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // toggleExpanded changes only the adapter's state, so notifyDataSetChanged is needed
            // to redraw the rows.
            adapter.toggleExpanded(position);
            adapter.notifyDataSetChanged();
        });
        GlobalConfig.getInstance().mRootHttp.get("wallet/payments", null, new CbgAsyncHttpResponseHandler(this, "加载中...") {
            @Override
            public void onSuccess(JSONObject result) {
                // The array is turned back into text so Gson can map it to the
                // List<WalletPaymentItem> type that the TypeToken captures.
                List<WalletPaymentItem> items = GsonFactory.getGson().fromJson(result.optJSONArray("payments").toString(),
                        new TypeToken<List<WalletPaymentItem>>() {}.getType());
                adapter.setDatas(items);
                adapter.notifyDataSetChanged();
            }
        });
    }
}

/*
 * Loads the supported card types from wallet/card_types behind a loading dialog and lists each one
 * as "bankName cardTypeName". Tapping an entry returns that entry's JSON text as the
 * card_type_info result with RESULT_OK and finishes the screen.
 */
package com.netease.cbg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Picks the new card's bank and type from those the wallet supports (wallet/card_types); hands the
 * pick back as "card_type_info" (its JSON).
 */
public class WalletCardTypeActivity extends CbgBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setupToolbar();
        setTitle("选择卡类型");
        final ListView list = findViewById(R.id.list_view);
        GlobalConfig.getInstance().mRootHttp.get("wallet/card_types", null, new CbgAsyncHttpResponseHandler(this, "加载中...") {
            @Override
            public void onSuccess(JSONObject result) {
                // The click listener captures types, so the result comes from the same array the
                // names were built from. Names are added in array order, so list position i maps
                // to array index i. A missing bankName or cardTypeName shows as an empty string
                // through optString.
                final JSONArray types = result.optJSONArray("card_types");
                List<String> names = new ArrayList<>();
                for (int i = 0; i < types.length(); i++) {
                    JSONObject type = types.optJSONObject(i);
                    names.add(type.optString("bankName") + " " + type.optString("cardTypeName"));
                }
                list.setAdapter(new ArrayAdapter<>(WalletCardTypeActivity.this, android.R.layout.simple_list_item_1, names));
                list.setOnItemClickListener((parent, view, position, id) -> {
                    setResult(RESULT_OK, new Intent().putExtra("card_type_info", types.optJSONObject(position).toString()));
                    finish();
                });
            }
        });
    }
}

package com.netease.cbg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.cbg.R;
import com.netease.cbg.common.SettingData;
import com.netease.cbgbase.utils.AppUtil;

/**
 * The launcher screen, shown while the app starts: it opens the main screen for the product chosen
 * last ("xyq" on a first start), handing on a deep link's data.
 */
public class LoadingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        TextView version = findViewById(R.id.tv_version);
        version.setText(getString(R.string.loading_version, AppUtil.getVersionName(this)));
        String product = SettingData.getCurrentIdentifier();
        startActivity(new Intent(this, ProductMainActivity.class)
                .putExtra("product", TextUtils.isEmpty(product) ? "xyq" : product)
                .setData(getIntent().getData()));
        finish();
    }
}

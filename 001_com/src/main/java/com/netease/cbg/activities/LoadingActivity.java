package com.netease.cbg.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.cbg.R;
import com.netease.cbgbase.utils.AppUtil;

/**
 * The launcher screen, shown while the app starts.
 */
public class LoadingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        TextView version = findViewById(R.id.tv_version);
        version.setText(getString(R.string.loading_version, AppUtil.getVersionName(this)));
    }
}

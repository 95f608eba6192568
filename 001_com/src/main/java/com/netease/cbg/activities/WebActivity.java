package com.netease.cbg.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.cbg.util.CbgViewUtil;
import com.netease.cbgbase.web.CustomWebView;

/**
 * The app's web screen: shows the page at the key_param_url extra, titled key_param_title.
 */
public class WebActivity extends AppCompatActivity {
    private CustomWebView mWebView;

    public static void openUrl(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("key_param_url", url);
        intent.putExtra("key_param_title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new CustomWebView(this);
        setContentView(mWebView);
        setTitle(getIntent().getStringExtra("key_param_title"));
        mWebView.loadPage(getIntent().getStringExtra("key_param_url"));
    }

    @Override
    protected void onDestroy() {
        CbgViewUtil.destroyWebView(mWebView);
        super.onDestroy();
    }
}

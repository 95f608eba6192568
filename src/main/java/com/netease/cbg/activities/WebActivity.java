package com.netease.cbg.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.cbg.R;
import com.netease.cbg.common.InnerActionHelper;
import com.netease.cbg.util.CbgViewUtil;
import com.netease.cbgbase.web.CustomWebView;

/**
 * The app's web screen: shows the page at the key_param_url extra, titled key_param_title. A
 * subclass may give a layout (getLayoutId) whose layout_webview holds the page.
 */
public class WebActivity extends AppCompatActivity {
    protected CustomWebView mWebView;
    /** The extras the screen was opened with. */
    public Bundle mExtras;

    public static void openUrl(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("key_param_url", url);
        intent.putExtra("key_param_title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mExtras = getIntent().getExtras();
        mWebView = new CustomWebView(this);
        // In-app actions that the page links to run here, and answer the page's JS callback.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return InnerActionHelper.getInstance().perform(WebActivity.this, url, new InnerActionHelper.WebViewCallBack(view));
            }
        });
        if (getLayoutId() == 0) {
            setContentView(mWebView);
        } else {
            setContentView(getLayoutId());
            ((ViewGroup) findViewById(R.id.layout_webview)).addView(mWebView);
        }
        setTitle(getIntent().getStringExtra("key_param_title"));
        mWebView.loadPage(getIntent().getStringExtra("key_param_url"));
    }

    /** The screen's layout, 0 for the page alone. */
    protected int getLayoutId() {
        return 0;
    }

    /** The toolbar's home (up) action; true when handled. */
    protected boolean onHomeActionPressed() {
        finish();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return item.getItemId() == android.R.id.home ? onHomeActionPressed() : super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        CbgViewUtil.destroyWebView(mWebView);
        super.onDestroy();
    }
}

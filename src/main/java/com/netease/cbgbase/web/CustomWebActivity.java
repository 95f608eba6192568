package com.netease.cbgbase.web;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.netease.cbg.R;
import com.netease.cbg.activities.WebActivity;
import com.netease.cbgbase.adapter.AbsViewHolder;

/**
 * A web screen under the app's own bars: a status-bar space, a toolbar with the title, and a
 * progress bar over the page while it loads. Its web holder is the frame that holds the page and
 * the progress bar.
 */
public class CustomWebActivity extends WebActivity {
    private WebHolder mWebHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar((Toolbar) findViewById(R.id.layout_toolbar));
        final ProgressBar progressBar = findViewById(R.id.comm_progress_bar);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_web;
    }

    public Context getContext() {
        return this;
    }

    public WebHolder getWebHolder() {
        if (mWebHolder == null) {
            mWebHolder = new WebHolder(findViewById(R.id.layout_webview));
        }
        return mWebHolder;
    }

    public static class WebHolder extends AbsViewHolder {
        public WebHolder(View view) {
            super(view);
        }

        /** The frame holding the page and its progress bar. */
        public ViewGroup getContainer() {
            return (ViewGroup) mView;
        }
    }
}

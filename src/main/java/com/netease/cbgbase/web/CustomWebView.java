package com.netease.cbgbase.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.cbgbase.web.hook.WebHookDispatcher;

/**
 * The app's WebView: JavaScript is on, since the pages it shows call back into the app. Its hooks
 * (setWebHookDispatcher) hear of each load, each page start, and of the host's start and end.
 */
public class CustomWebView extends WebView {
    private WebHookDispatcher mDispatcher;

    public CustomWebView(Context context) {
        super(context);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Loads url; a null or empty url is ignored.
     */
    public void loadPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        loadUrl(url);
    }

    /** Hands the page loads to the dispatcher's hooks, and tells them of the host activity now. */
    public void setWebHookDispatcher(final WebHookDispatcher dispatcher) {
        mDispatcher = dispatcher;
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                dispatcher.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                CustomWebView.this.onPageFinished(url);
            }
        });
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            dispatcher.onActivityCreate((Activity) context);
        }
    }

    /** A page has loaded (once a hook dispatcher is set). */
    protected void onPageFinished(String url) {
    }

    @Override
    public void loadUrl(String url) {
        if (mDispatcher != null) {
            mDispatcher.onLoadUrl(url);
        }
        super.loadUrl(url);
    }

    /** Runs the script in the page; the callback (may be null) gets its result. */
    public void runJavascript(String script, ValueCallback<String> callback) {
        evaluateJavascript(script, callback);
    }

    /** The page's host is gone (its screen or sheet closed): the hooks end. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mDispatcher != null) {
            mDispatcher.onActivityDestroy();
            mDispatcher = null;
        }
    }
}

package com.netease.cbgbase.web.hook;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import java.util.HashSet;
import java.util.Set;

/**
 * Web hook that hands app-jump links to other apps; the global config adds the schemes it
 * supports, and each hook may add its own.
 */
public class IntentWebHook {
    public static final Set<String> sSupportSchemeSet = new HashSet<>();

    protected final Set<String> mSchemeSet = new HashSet<>();
    private WebView mWebView;

    public void onWebInit(WebView webView) {
        mWebView = webView;
        mSchemeSet.addAll(sSupportSchemeSet);
    }

    /** Opens the link in the app that handles its scheme; true when one took it. */
    public boolean handleUrlLoading(String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        if (uri == null || !mSchemeSet.contains(uri.getScheme())) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(mWebView.getContext().getPackageManager()) == null) {
            return false;
        }
        mWebView.getContext().startActivity(intent);
        return true;
    }
}

package com.netease.cbgbase.web.hook;

import android.app.Activity;
import android.graphics.Bitmap;

import com.netease.cbgbase.web.CustomWebView;

import java.util.Arrays;
import java.util.List;

/**
 * Hands a web view's page loads and its host's creation and end to each of its hooks.
 */
public class WebHookDispatcher {
    private final List<BaseWebHook> mHooks;

    public WebHookDispatcher(CustomWebView webView, BaseWebHook... hooks) {
        mHooks = Arrays.asList(hooks);
        for (BaseWebHook hook : mHooks) {
            hook.attach(webView);
        }
    }

    public void onLoadUrl(String url) {
        for (BaseWebHook hook : mHooks) {
            hook.onLoadUrl(url);
        }
    }

    public void onPageStarted(String url, Bitmap favicon) {
        for (BaseWebHook hook : mHooks) {
            hook.onPageStarted(url, favicon);
        }
    }

    public void onActivityCreate(Activity activity) {
        for (BaseWebHook hook : mHooks) {
            hook.onActivityCreate(activity);
        }
    }

    public void onActivityDestroy() {
        for (BaseWebHook hook : mHooks) {
            hook.onActivityDestroy();
        }
    }
}

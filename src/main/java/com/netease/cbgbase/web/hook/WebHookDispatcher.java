package com.netease.cbgbase.web.hook;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.netease.cbgbase.web.CustomWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Hands a web view's page loads and its host's creation and end to each of its hooks, and the
 * page's bridge calls to its handlers.
 */
public class WebHookDispatcher {
    private final List<BaseWebHook> mHooks;
    private final CustomWebView mWebView;
    private final List<JsBridgeHandler> mHandlers = new ArrayList<>();

    public WebHookDispatcher(CustomWebView webView, BaseWebHook... hooks) {
        mWebView = webView;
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

    /** The page's bridge calls go to the handler (the handlers added first take them first). */
    public void addHandler(JsBridgeHandler handler) {
        if (mHandlers.isEmpty()) {
            mWebView.addJavascriptInterface(new Bridge(), JsBridgeHandler.BRIDGE_NAME);
        }
        handler.attach(mWebView);
        mHandlers.add(handler);
    }

    /** What the page calls: each call runs on the main thread, until a handler takes it. */
    public class Bridge {
        @JavascriptInterface
        public void call(final String func, final String params) {
            new Handler(Looper.getMainLooper()).post(() -> {
                for (JsBridgeHandler handler : mHandlers) {
                    if (handler.handle(JsBridgeHandler.BRIDGE_NAME, func, params)) {
                        return;
                    }
                }
            });
        }
    }
}

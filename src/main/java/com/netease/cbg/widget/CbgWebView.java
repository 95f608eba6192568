package com.netease.cbg.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.netease.cbg.util.CbgAppUtil;
import com.netease.cbg.web.WebHookHelper;
import com.netease.cbgbase.utils.StringUtil;
import com.netease.cbgbase.web.CustomWebView;
import com.netease.cbgbase.web.hook.JsBridgeHandler;
import com.netease.cbgbase.web.hook.WebHookDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web view of the app's local pages (a product's www/ files among the static files), with the
 * app's web hooks. The page's bridge calls ({@code cbg.call(method, json)}) go to the
 * JsMethodListener; the PageFinishedListener hears each loaded page. Its host adds the root view
 * (getClientRootView) that holds it.
 */
public class CbgWebView extends CustomWebView {
    public interface JsMethodListener {
        void onJsMethod(String methodName, JSONObject jsonObject);
    }

    public interface PageFinishedListener {
        void onPageFinished(WebView view, String url);
    }

    private final FrameLayout mRootView;
    private JsMethodListener mJsMethodListener;
    private PageFinishedListener mPageFinishedListener;

    public CbgWebView(Context context) {
        super(context);
        mRootView = new FrameLayout(context);
        mRootView.addView(this);
        WebHookDispatcher dispatcher = WebHookHelper.createDispatcher(this);
        setWebHookDispatcher(dispatcher);
        dispatcher.addHandler(new JsBridgeHandler(() -> null) {
            @Override
            public boolean handle(String webView, String func, String paramStr) {
                if (mJsMethodListener == null) {
                    return false;
                }
                try {
                    mJsMethodListener.onJsMethod(func, TextUtils.isEmpty(paramStr) ? null : new JSONObject(paramStr));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    public void setOnJsMethodListener(JsMethodListener listener) {
        mJsMethodListener = listener;
    }

    public void setOnPageFinished(PageFinishedListener listener) {
        mPageFinishedListener = listener;
    }

    /** Loads the local page at that path below the static files, telling it the product it shows. */
    public void loadPage(String path, String product) {
        loadPage(StringUtil.appendUrlParams(CbgAppUtil.getStaticFileUrl(path), "product=" + product));
    }

    public View getClientRootView() {
        return mRootView;
    }

    @Override
    protected void onPageFinished(String url) {
        if (mPageFinishedListener != null) {
            mPageFinishedListener.onPageFinished(this, url);
        }
    }
}

package com.netease.cc.js;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import com.netease.cc.utils.UiThread;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JS bridge of a room web page: the page calls window.CCWebBridge.* (close, title, margins,
 * share and close buttons, page data); each call reaches the listeners on the main thread, page
 * data requests answer at once.
 */
public class WebHelper {
    public static final String BRIDGE_NAME = "CCWebBridge";

    /** What a page hands over or asks for: its share data, and the host's data. */
    public interface PageDataDeliverListener {
        JSONObject onRequestPageData(JSONObject tag);

        JSONObject getPageData();

        void onDeliverPageData(JSONObject data);
    }

    /** Set: the page keeps its state over a login change. */
    public boolean noRefreshWithLogin;

    private final Activity activity;
    private final WebView webView;
    private Fragment resultSubscriber;
    private WebHelperListener listener;
    private PageDataDeliverListener pageDataListener;

    public WebHelper(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void registerHandle() {
        webView.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    /** Where activity results meant for the page arrive (the fragment hands them to onActivityResult). */
    public void setActivityResultSubscriber(Fragment fragment) {
        resultSubscriber = fragment;
    }

    public void setWebHelperListener(WebHelperListener listener) {
        this.listener = listener;
    }

    public void setPageDataDeliverListener(PageDataDeliverListener listener) {
        pageDataListener = listener;
    }

    /** Whether a login proxy took the cc:// link for a guest: none is registered in this app. */
    public boolean authWithProxy(String url) {
        return false;
    }

    /** The bridge starts no activity for a result itself: the chrome client's file pick takes its own. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void destroy() {
        webView.removeJavascriptInterface(BRIDGE_NAME);
        listener = null;
        pageDataListener = null;
        resultSubscriber = null;
    }

    public static void supportZoom(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
    }

    private static JSONObject parse(String json) {
        try {
            return json == null ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private void toListener(java.util.function.Consumer<WebHelperListener> call) {
        UiThread.post(() -> {
            if (listener != null) {
                call.accept(listener);
            }
        });
    }

    /** The calls a page makes. */
    public class Bridge {
        @JavascriptInterface
        public void closeWebView() {
            toListener(WebHelperListener::onCloseClicked);
        }

        @JavascriptInterface
        public void setTitle(String title) {
            toListener(l -> l.onSetTitle(title));
        }

        @JavascriptInterface
        public void showNavigationButton(boolean show) {
            toListener(l -> l.showNavigationButton(show));
        }

        @JavascriptInterface
        public void showBackButton(boolean show) {
            toListener(l -> l.showBackButton(show));
        }

        @JavascriptInterface
        public void setMargins(int right, int top, int bottom, int left) {
            toListener(l -> l.setMargins(right, top, bottom, left));
        }

        /** {show, top, right, pic, extra: {title, content, pic, url}} */
        @JavascriptInterface
        public void showShareButton(String json) {
            JSONObject o = parse(json);
            toListener(l -> l.onShowShareButton(o.optBoolean("show", true), o.optInt("top"), o.optInt("right"),
                    o.optString("pic"), o.optJSONObject("extra")));
        }

        /** {show, top, right, pic} */
        @JavascriptInterface
        public void showCloseButton(String json) {
            JSONObject o = parse(json);
            toListener(l -> l.onShowCloseButton(o.optBoolean("show", true), o.optInt("top"), o.optInt("right"), o.optString("pic")));
        }

        @JavascriptInterface
        public void deliverPageData(String json) {
            JSONObject data = parse(json);
            UiThread.post(() -> {
                if (pageDataListener != null) {
                    pageDataListener.onDeliverPageData(data);
                }
            });
        }

        @JavascriptInterface
        public String requestPageData(String json) {
            PageDataDeliverListener l = pageDataListener;
            JSONObject answer = l == null ? null : l.onRequestPageData(parse(json));
            return answer == null ? "{}" : answer.toString();
        }

        @JavascriptInterface
        public String getPageData() {
            PageDataDeliverListener l = pageDataListener;
            JSONObject answer = l == null ? null : l.getPageData();
            return answer == null ? "{}" : answer.toString();
        }
    }
}

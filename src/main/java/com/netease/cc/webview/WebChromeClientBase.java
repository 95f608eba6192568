/*
 * Routes a web page's full-screen video and file-pick requests to the host screen. The host calls
 * setEnabled to allow them, forwards its activity results to onResult so a pending pick gets its
 * answer, and calls release when done.
 */
package com.netease.cc.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * The room pages' chrome client: while enabled, a page's full-screen view goes to the window handler,
 * and a page's file pick goes to the system picker, its answer coming back through onResult.
 */
public class WebChromeClientBase extends WebChromeClient {
    /**
     * Request code that onResult matches to know a result belongs to this client's file pick.
     */
    public static final int REQUEST_PICK_FILE = 0x5746;

    protected Activity activity;
    protected Window window;
    private WindowHandler windowHandler;
    private boolean enabled;
    private ValueCallback<Uri[]> pendingPick;

    public WebChromeClientBase(Activity activity, Window window) {
        this.activity = activity;
        this.window = window;
    }

    public void setWindowHandler(WindowHandler windowHandler) {
        this.windowHandler = windowHandler;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        if (enabled && windowHandler != null) {
            windowHandler.show(view);
        }
    }

    @Override
    public void onHideCustomView() {
        if (windowHandler != null) {
            windowHandler.hide();
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // Returning false tells the web view this client took no pick, so the callback is not
        // kept.
        if (!enabled || activity == null) {
            return false;
        }
        // Held until onResult answers it.
        pendingPick = callback;
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE), REQUEST_PICK_FILE);
        return true;
    }

    public void onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK_FILE && pendingPick != null) {
            // A cancelled pick, or one with no data, is answered with null, which the web view
            // takes as no file chosen.
            Uri picked = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            pendingPick.onReceiveValue(picked == null ? null : new Uri[]{picked});
            // Cleared so each pick is answered once.
            pendingPick = null;
        }
    }

    public void release() {
        // Hidden first, while the window handler is still set, so any full-screen view is taken
        // down.
        onHideCustomView();
        activity = null;
        windowHandler = null;
        pendingPick = null;
    }
}

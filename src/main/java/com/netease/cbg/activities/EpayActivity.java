/*
 * Shows a payment web page in a WebView for the URL passed in the "epay_url" extra, first asking
 * the URS helper (getUrsCookie) for a ticket and then loading the ticket's recommended URL. Links
 * whose scheme is not http or https go to an external app through an ACTION_VIEW intent. Any page
 * whose URL contains "/__epay_notify_success__" ends the flow: the activity broadcasts
 * "com.netease.cbg.order_invalid", sets RESULT_OK and finishes. Each method and callback first
 * checks its static thunder field and, if ThunderUtil.canDrop accepts the call, hands it to
 * ThunderUtil and returns without running its own body.
 */
package com.netease.cbg.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.urssdk.URSdkHelper;
import com.netease.cbg.urssdk.model.ErrorInfo;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.loginapi.expose.vo.WebTicket;

import java.util.List;

public class EpayActivity extends CbgBaseActivity {
    /**
     * Assigned in onCreate and then read by the WebView callbacks, the ticket callback and
     * onBackPressed, so none of them may run before onCreate.
     */
    private WebView webView;
    /**
     * While null, every guard in this class is skipped and the normal body runs; each anonymous
     * class below declares its own separate static thunder that is checked independently.
     */
    public static Thunder thunder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the call is taken over here, onCreate returns before super.onCreate, so no layout,
        // WebView or clients are set up.
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 218)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 218);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epay);
        setupToolbar();
        setTitle("网易支付");

        webView = (WebView) findViewById(R.id.webView1);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // The client decides which URLs stay inside the WebView and watches every page start for
        // the success marker.
        webView.setWebViewClient(new WebViewClient() {
            public static Thunder thunder;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{WebView.class, String.class};
                    if (ThunderUtil.canDrop(new Object[]{view, url}, argTypes, this, thunder, false, 212)) {
                        return (Boolean) ThunderUtil.drop(new Object[]{view, url}, argTypes, this, thunder, false, 212);
                    }
                }
                Uri uri = Uri.parse(url);
                if (!("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
                    // Returning true tells the WebView not to load the URL itself, even when no
                    // app can open it.
                    openUriExternally(uri);
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{WebView.class, String.class, Bitmap.class};
                    if (ThunderUtil.canDrop(new Object[]{view, url, favicon}, argTypes, this, thunder, false, 213)) {
                        ThunderUtil.dropVoid(new Object[]{view, url, favicon}, argTypes, this, thunder, false, 213);
                        return;
                    }
                }
                // This is checked at page start, not page finish, so stopLoading plus INVISIBLE
                // keeps the marker page from ever rendering before the activity closes.
                if (url.contains("/__epay_notify_success__")) {
                    view.stopLoading();
                    view.setVisibility(View.INVISIBLE);
                    // LocalBroadcastManager only delivers to receivers registered in this app's
                    // process.
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(EpayActivity.this);
                    localBroadcastManager.sendBroadcast(new Intent("com.netease.cbg.order_invalid"));
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });

        // Declared final so the anonymous WebChromeClient can capture it.
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        webView.setWebChromeClient(new WebChromeClient() {
            public static Thunder thunder;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{WebView.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{view, newProgress}, argTypes, this, thunder, false, 214)) {
                        ThunderUtil.dropVoid(new Object[]{view, newProgress}, argTypes, this, thunder, false, 214);
                        return;
                    }
                }
                // Scales the 0–100 progress to the bar's own max, multiplying before dividing so
                // integer division truncates only once; with max 1000 and progress 45 this gives
                // 45000 / 100 = 450.
                progressBar.setProgress(progressBar.getMax() * newProgress / 100);
                // The bar stays visible until the page reports 100 and is hidden (GONE) after
                // that.
                if (newProgress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        // If the extra is missing this is null and is passed on unchanged.
        String epayUrl = getIntent().getStringExtra("epay_url");
        loadEpayUrl(epayUrl);
    }

    /**
     * Nothing is loaded synchronously; the WebView stays empty until the URS callback arrives, and
     * it then loads the ticket's recommended URL rather than url itself.
     */
    private void loadEpayUrl(String url) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, argTypes, this, thunder, false, 219)) {
                ThunderUtil.dropVoid(new Object[]{url}, argTypes, this, thunder, false, 219);
                return;
            }
        }
        getCbgURSdkHelper().getUrsCookie(url, new URSdkHelper.WebTicketCallback() {
            public static Thunder thunder;

            @Override
            public void onSuccess(WebTicket webTicket) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{WebTicket.class};
                    if (ThunderUtil.canDrop(new Object[]{webTicket}, argTypes, this, thunder, false, 216)) {
                        ThunderUtil.dropVoid(new Object[]{webTicket}, argTypes, this, thunder, false, 216);
                        return;
                    }
                }
                webView.loadUrl(webTicket.getRecommendUrl());
            }

            @Override
            public void onFailure(int code, String msg) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{int.class, String.class};
                    if (ThunderUtil.canDrop(new Object[]{code, msg}, argTypes, this, thunder, false, 217)) {
                        ThunderUtil.dropVoid(new Object[]{code, msg}, argTypes, this, thunder, false, 217);
                        return;
                    }
                }
                // On the token-invalid code the activity is not finished: a one-button dialog
                // offers the main "me" tab, and logout is started immediately without waiting for
                // the button.
                if (com.netease.cbg.urssdk.model.ErrorInfo.ERROR_URS_TOKEN_CHECK_MATCHER_TOKEN_INVALID.match(code)) {
                    DialogUtil.confirm(getContext(), "登录已失效，请重新登录",
                            "我知道了", "", new DialogInterface.OnClickListener() {
                                public static Thunder thunder;

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (thunder != null) {
                                        Class[] argTypes = new Class[]{DialogInterface.class, int.class};
                                        if (ThunderUtil.canDrop(new Object[]{dialog, which}, argTypes, this, thunder, false, 215)) {
                                            ThunderUtil.dropVoid(new Object[]{dialog, which}, argTypes, this, thunder, false, 215);
                                            return;
                                        }
                                    }
                                    ProductMainActivity.showMainMeTab(EpayActivity.this);
                                }
                            });
                    getCbgURSdkHelper().logout(null);
                } else {
                    // Any other failure shows the server message with a retry suffix and closes
                    // the screen; no result is set on this path, so the caller gets Android's
                    // default RESULT_CANCELED.
                    ToastUtils.show(EpayActivity.this, msg + ",请重试");
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 220)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 220);
            return;
        }
        // Back first walks the WebView's history, leaving the activity only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void openUriExternally(Uri uri) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Uri.class};
            if (ThunderUtil.canDrop(new Object[]{uri}, argTypes, this, thunder, false, 221)) {
                ThunderUtil.dropVoid(new Object[]{uri}, argTypes, this, thunder, false, 221);
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starting the intent only when at least one activity resolves avoids
        // ActivityNotFoundException; otherwise the link is silently ignored.
        List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intent, 0);
        if (activities.size() > 0) {
            startActivity(intent);
        }
    }
}

/*
 * Shows a license page in a WebView inside a dialog that can't be cancelled by back or by tapping
 * outside, so only its two buttons lead anywhere. The constructor builds the views at once, so
 * setLinkUrl works right after construction. Each button passes the dialog to the registered
 * listener, and the dialog doesn't dismiss itself.
 */
package com.netease.cbg.dialog;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class LicenseDialog extends Dialog implements View.OnClickListener {

    public interface OnDialogItemClickListener {
        void onLeftBtnClick(LicenseDialog dialog);

        void onRightBtnClick(LicenseDialog dialog);
    }

    WebView webView;

    OnDialogItemClickListener clickListener;

    public LicenseDialog(@NonNull Context context) {
        super(context, R.style.License_Dialog);

        // Neither the back key nor an outside touch closes the dialog; the caller must dismiss it
        // from a button callback.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.dialog_layout_license);

        initViews();
    }

    private void initViews() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1734)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1734);
            return;
        }
        webView = (WebView) findViewById(R.id.web_view);
        // Installing a WebViewClient makes links in the page open inside this WebView and not in
        // an external browser.
        WebViewClient webViewClient = new WebViewClient();
        webView.setWebViewClient(webViewClient);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        TextView btnLeft = (TextView) findViewById(R.id.btn_left);
        btnLeft.setOnClickListener(this);
        TextView btnRight = (TextView) findViewById(R.id.btn_right);
        btnRight.setOnClickListener(this);
    }

    public void setLinkUrl(String urlStr) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{urlStr}, cs, this, thunder, false, 1735)) {
                ThunderUtil.dropVoid(new Object[]{urlStr}, cs, this, thunder, false, 1735);
                return;
            }
        }
        // A null or empty URL leaves the WebView unchanged.
        if (!TextUtils.isEmpty(urlStr)) {
            webView.loadUrl(urlStr);
        }
    }

    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 1736)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 1736);
                return;
            }
        }
        switch (v.getId()) {
            // The listener receives the dialog so it can dismiss it; with no listener the buttons
            // do nothing.
            case R.id.btn_left:
                if (clickListener != null) {
                    clickListener.onLeftBtnClick(this);
                }
                break;
            case R.id.btn_right:
                if (clickListener != null) {
                    clickListener.onRightBtnClick(this);
                }
            default:
                break;
        }
    }

    public void setOnDialogItemClick(OnDialogItemClickListener dialogItemClick) {
        this.clickListener = dialogItemClick;
    }

public static Thunder thunder;
}

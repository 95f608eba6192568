/*
 * Points a LicenseDialog at the current product's licence URL. The left button dismisses at once,
 * while the right one calls the accept endpoint and dismisses only once that request succeeds.
 */
package com.netease.cbg.common;

import android.app.Activity;

import com.netease.cbg.dialog.LicenseDialog;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;

import org.json.JSONObject;

/**
 * Shows the current product's licence page when the server asks for it; agreeing tells the server
 * and closes it, disagreeing only closes it.
 */
public class LicenseDialogMgr {
    public static void showLicenseDialog(final Activity activity) {
        LicenseDialog dialog = new LicenseDialog(activity);
        dialog.setLinkUrl(ProductFactory.getCurrent().Config.licenseUrl);
        dialog.setOnDialogItemClick(new LicenseDialog.OnDialogItemClickListener() {
            @Override
            public void onLeftBtnClick(LicenseDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightBtnClick(final LicenseDialog dialog) {
                // When the request fails the dialog stays open, because dismiss is called only
                // from onSuccess, so the user can tap agree again.
                ProductFactory.getCurrent().Http.get("login.py?act=accept_license", null,
                        new CbgAsyncHttpResponseHandler(activity) {
                            @Override
                            public void onSuccess(JSONObject response) {
                                dialog.dismiss();
                            }
                        });
            }
        });
        dialog.show();
    }
}

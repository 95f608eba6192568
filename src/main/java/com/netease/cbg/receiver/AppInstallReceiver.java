/*
 * Listens, while registered on its activity, for package-added broadcasts and acts only when the
 * added package is the product's configured game and is found installed. Then the downloaded APK
 * file is deleted, the download info is marked cleared and the activity finishes. register and
 * unregister must be paired on the activity's lifecycle, since unregistering a receiver that is
 * not registered throws.
 */
package com.netease.cbg.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.helper.DownloadHelper;
import com.netease.cbg.util.InstallCheckUtil;

/**
 * Watches for the product's game being installed: its APK is then deleted and marked cleared, and
 * the download page closes.
 */
public class AppInstallReceiver extends BroadcastReceiver {
    private final Activity mActivity;
    private final DownloadHelper mDownloadHelper;
    private final ProductFactory mProduct;

    public AppInstallReceiver(Activity activity, DownloadHelper downloadHelper, ProductFactory product) {
        mActivity = activity;
        mDownloadHelper = downloadHelper;
        mProduct = product;
    }

    public void register() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry the package as a "package:" data URI, so without this scheme
        // the filter matches none of them.
        filter.addDataScheme("package");
        mActivity.registerReceiver(this, filter);
    }

    public void unregister() {
        mActivity.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String game = mProduct.Config.gameApkDownloadConfigGroup.packageName.value();
        // The scheme-specific part of that URI is the package name; the install check confirms the
        // game is present before anything is deleted.
        if (game != null && intent.getData() != null && game.equals(intent.getData().getSchemeSpecificPart())
                && InstallCheckUtil.checkInstalled(context, game)) {
            mDownloadHelper.getApkFile(mProduct).delete();
            mProduct.getDownloadInfo().apkInfo.setCleared(true);
            mActivity.finish();
        }
    }
}

package com.netease.cbg.helper;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.cbg.CbgApp;
import com.netease.cbg.common.DownloadTipDialog;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.config.ProductConfig;
import com.netease.cbgbase.common.TaskThreaPool;
import com.netease.cbgbase.utils.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a product's game APK on the app's pool, into the app's files, and tells the progress by
 * local broadcasts ("start_download_msg" with download_progress as a fraction, download_total_size
 * and download_read_bytes; "success_download_msg"; "error_download_msg"), each with the product's
 * identifier as "product". A paused download goes on from the bytes already kept; any other starts anew.
 */
public class DownloadHelper {
    private final ProductFactory mProduct;
    /** The running download's number: a pause or a newer download ends the one running. */
    private volatile int mRun;
    private volatile boolean mResumable;

    public DownloadHelper(ProductFactory product) {
        mProduct = product;
    }

    public File getApkFile(ProductFactory product) {
        return new File(new File(CbgApp.getContext().getFilesDir(), "game_apk"), product.getIdentifier() + ".apk");
    }

    public String getDownloadUrl(ProductFactory product) {
        return product.Http.getHttpUrl(product.Config.gameApkDownloadConfigGroup.apkPath.value());
    }

    public DownloadTipDialog.TipInfo getTipInfo(ProductFactory product) {
        return new DownloadTipDialog.TipInfo(product.Config.gameApkDownloadConfigGroup.gameName.value(), getApkFile(product));
    }

    public void pause(Context context) {
        mRun++;
        mResumable = true;
    }

    public void download(Context context, final String url) {
        final int run = ++mRun;
        final Context appContext = context.getApplicationContext();
        TaskThreaPool.get().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (fetch(appContext, url, run)) {
                        ProductConfig.GameApkDownloadConfigGroup config = mProduct.Config.gameApkDownloadConfigGroup;
                        mProduct.getDownloadInfo().apkInfo.setMd5(config.apkMd5Prefix.value() + MD5Util.getMd5(getApkFile(mProduct)));
                        mProduct.getDownloadInfo().apkInfo.setCleared(false);
                        send(appContext, new Intent("success_download_msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    send(appContext, new Intent("error_download_msg"));
                }
            }
        });
    }

    /** True once the whole file is kept; false when paused first. One at a time: a resumed download waits for the paused one to stop writing. */
    private synchronized boolean fetch(Context context, String url, int run) throws Exception {
        File file = getApkFile(mProduct);
        file.getParentFile().mkdirs();
        long kept = mResumable ? file.length() : 0;
        mResumable = false;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Range", "bytes=" + kept + "-");
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_PARTIAL) {
            kept = 0;   // the server sends the whole file
            if (code != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                throw new java.io.IOException("HTTP " + code);
            }
        }
        long total = kept + connection.getContentLengthLong();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, kept > 0)) {
            byte[] buffer = new byte[8192];
            int read;
            while (run == mRun && (read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
                kept += read;
                send(context, new Intent("start_download_msg").putExtra("download_progress", String.valueOf((float) kept / total))
                        .putExtra("download_total_size", total).putExtra("download_read_bytes", kept));
            }
        } finally {
            connection.disconnect();
        }
        return kept == total;
    }

    private void send(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent.putExtra("product", mProduct.getIdentifier()));
    }
}

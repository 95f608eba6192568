/*
 * Builds a confirm dialog from a TipInfo; confirming turns the APK file into a content URI through
 * the app's FileProvider and starts a view intent that carries that APK type, with read access
 * granted to whichever app receives it.
 */
package com.netease.cbg.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.netease.cbgbase.utils.DialogUtil;

import java.io.File;

/**
 * Offers to install a downloaded game: confirming hands the APK to the system's package installer.
 */
public class DownloadTipDialog {
    /** The game's name and its APK. */
    public static class TipInfo {
        public final String gameName;
        public final File apkFile;

        public TipInfo(String gameName, File apkFile) {
            this.gameName = gameName;
            this.apkFile = apkFile;
        }
    }

    private final Activity mActivity;

    public DownloadTipDialog(Activity activity) {
        mActivity = activity;
    }

    public void show(final TipInfo tipInfo) {
        DialogUtil.showConfirmDialog(mActivity, tipInfo.gameName + "已下载完成，是否安装？", "安装游戏", "暂不", (dialog, which) -> {
            // The authority must match the provider declared as the package name plus
            // .fileprovider, and getUriForFile throws IllegalArgumentException when the APK lies
            // outside that provider's configured paths.
            Uri apk = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", tipInfo.apkFile);
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(apk, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        });
    }
}

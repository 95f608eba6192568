/*
 * Builds an alert dialog whose message lists the static file version, the installed version and
 * the updatable folder of the static file manager.
 */
package com.netease.cbg.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.staticfiles.StaticFileSettings;

/**
 * Shows where the static files stand: the downloaded and installed versions and their folder.
 */
public class DebugInfoDialog extends AlertDialog {
    public DebugInfoDialog(Context context) {
        super(context);
        setTitle("静态文件信息");
        // The values are read once, when the dialog is built, so a dialog shown later still shows
        // them as they were then.
        setMessage(String.format("静态文件版本：%s\n已安装版本：%s\n目录：%s",
                StaticFileSettings.getInstance().staticVersion.value(),
                StaticFileSettings.getInstance().installedVersion.value(),
                StaticFileManager.getInstance().getUpdatableDir()));
        // With no listener, the positive button just dismisses the dialog.
        setButton(BUTTON_POSITIVE, "确定", (OnClickListener) null);
    }
}

package com.netease.cbgbase.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.netease.cbgbase.dialog.CustomDialog;

/**
 * Plain alert dialogs.
 */
public class DialogUtil {
    /** A builder of the app's own dialog (title, message or view, two buttons). */
    public static CustomDialog.Builder createBuilder(Context context) {
        return new CustomDialog.Builder(context);
    }

    /** Shows the message with one "确定" button that closes it. */
    public static AlertDialog alert(Context context, String msg) {
        return new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show();
    }
}

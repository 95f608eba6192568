package com.netease.cbgbase.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Plain alert dialogs.
 */
public class DialogUtil {
    /** Shows the message with one "确定" button that closes it. */
    public static AlertDialog alert(Context context, String msg) {
        return new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show();
    }

    /** Shows the message with a confirm and a cancel button, each with its own listener. */
    public static AlertDialog showConfirmOrCancel(Context context, String msg, String confirm, String cancel,
            DialogInterface.OnClickListener onConfirm, DialogInterface.OnClickListener onCancel) {
        return new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(confirm, onConfirm)
                .setNegativeButton(cancel, onCancel).show();
    }

    /** Shows the message with a confirm button (that runs the listener) and a cancel one. */
    public static AlertDialog showConfirmDialog(Context context, String msg, String confirm, String cancel,
            DialogInterface.OnClickListener onConfirm) {
        return showConfirmOrCancel(context, msg, confirm, cancel, onConfirm, null);
    }
}

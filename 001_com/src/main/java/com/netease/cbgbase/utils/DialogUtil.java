package com.netease.cbgbase.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Plain alert dialogs.
 */
public class DialogUtil {
    /** Shows the message with one "确定" button that closes it. */
    public static AlertDialog alert(Context context, String msg) {
        return new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show();
    }

    public static AlertDialog.Builder builder(Context context) {
        return new AlertDialog.Builder(context);
    }

    /** Asks to confirm the message: "确定" runs the listener, "取消" only closes. */
    public static AlertDialog confirm(Context context, String msg, DialogInterface.OnClickListener onConfirm) {
        return builder(context).setMessage(msg).setPositiveButton("确定", onConfirm).setNegativeButton("取消", null).show();
    }

    /** Asks to confirm the message with the given button texts; an empty negative text shows no such button. */
    public static AlertDialog confirm(Context context, String msg, String positive, String negative,
                                      DialogInterface.OnClickListener onConfirm) {
        AlertDialog.Builder builder = builder(context).setMessage(msg).setPositiveButton(positive, onConfirm);
        if (!android.text.TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, null);
        }
        return builder.show();
    }

    /** Shows the view with a positive and a negative button. */
    public static AlertDialog showViewDialog(Context context, View view, String positive, String negative,
                                             DialogInterface.OnClickListener onPositive,
                                             DialogInterface.OnClickListener onNegative) {
        return builder(context).setView(view).setPositiveButton(positive, onPositive).setNegativeButton(negative, onNegative).show();
    }
}

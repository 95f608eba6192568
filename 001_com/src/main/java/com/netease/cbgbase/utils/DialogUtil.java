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

    /** Shows the view with a positive and a negative button. */
    public static AlertDialog showViewDialog(Context context, View view, String positive, String negative,
                                             DialogInterface.OnClickListener onPositive,
                                             DialogInterface.OnClickListener onNegative) {
        return builder(context).setView(view).setPositiveButton(positive, onPositive).setNegativeButton(negative, onNegative).show();
    }
    /** Asks to confirm: the positive button runs the listener, the negative one closes. */
    public static AlertDialog show(Context context, String msg, String positive, String negative,
                                   DialogInterface.OnClickListener listener) {
        return builder(context).setMessage(msg).setPositiveButton(positive, listener).setNegativeButton(negative, null).show();
    }

    public static AlertDialog showConfirm(Context context, String msg, String positive, String negative,
                                          DialogInterface.OnClickListener listener) {
        return show(context, msg, positive, negative, listener);
    }

    /** Two choices, each with its own listener (the first is the negative button). */
    public static AlertDialog showTwoChoice(Context context, String msg, String first, String second,
                                            DialogInterface.OnClickListener firstListener,
                                            DialogInterface.OnClickListener secondListener) {
        return builder(context).setMessage(msg).setNegativeButton(first, firstListener)
                .setPositiveButton(second, secondListener).show();
    }
}

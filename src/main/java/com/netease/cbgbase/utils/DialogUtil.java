package com.netease.cbgbase.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbgbase.dialog.CustomDialog;

/**
 * Plain alert dialogs. The callers' many spellings of a two-button question all build it in
 * showConfirmOrCancel.
 */
public class DialogUtil {
    /** A builder of the app's own dialog (title, message or view, two buttons). */
    public static CustomDialog.Builder createBuilder(Context context) {
        return new CustomDialog.Builder(context);
    }

    /** Shows the message with one "确定" button that closes it. */
    public static AlertDialog alert(Context context, String msg) {
        return builder(context).setMessage(msg).setPositiveButton("确定", null).show();
    }

    public static AlertDialog showAlert(Context context, String msg) {
        return alert(context, msg);
    }

    public static AlertDialog.Builder builder(Context context) {
        return new AlertDialog.Builder(context);
    }

    /** Asks to confirm the message: "确定" runs the listener, "取消" only closes. */
    public static AlertDialog confirm(Context context, String msg, DialogInterface.OnClickListener onConfirm) {
        return show(context, msg, "确定", "取消", onConfirm);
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

    /** Asks to confirm: the positive button runs the listener, the negative one closes. */
    public static AlertDialog show(Context context, String msg, String positive, String negative,
                                   DialogInterface.OnClickListener listener) {
        return showConfirmOrCancel(context, msg, positive, negative, listener, null);
    }

    /** Asks to confirm: the positive button runs the listener, "取消" only closes. */
    public static AlertDialog showConfirm(Context context, String msg, String positive, DialogInterface.OnClickListener listener) {
        return show(context, msg, positive, "取消", listener);
    }

    public static AlertDialog showConfirm(Context context, String msg, String positive, String negative,
                                          DialogInterface.OnClickListener listener) {
        return show(context, msg, positive, negative, listener);
    }

    public static AlertDialog showConfirm(Context context, String msg, String positive, String negative,
                                          DialogInterface.OnClickListener listener, DialogInterface.OnClickListener onNegative) {
        return showConfirmOrCancel(context, msg, positive, negative, listener, onNegative);
    }

    /** Two choices, each with its own listener (the first is the negative button). */
    public static AlertDialog showTwoChoice(Context context, String msg, String first, String second,
                                            DialogInterface.OnClickListener firstListener,
                                            DialogInterface.OnClickListener secondListener) {
        return showConfirmOrCancel(context, msg, second, first, secondListener, firstListener);
    }

    /** Shows the message with a confirm and a cancel button, each with its own listener. */
    public static AlertDialog showConfirmOrCancel(Context context, String msg, String confirm, String cancel,
            DialogInterface.OnClickListener onConfirm, DialogInterface.OnClickListener onCancel) {
        return builder(context).setMessage(msg).setPositiveButton(confirm, onConfirm)
                .setNegativeButton(cancel, onCancel).show();
    }

    public static AlertDialog showConfirmDialog(Context context, String msg, String confirm, String cancel,
            DialogInterface.OnClickListener onConfirm, DialogInterface.OnClickListener onCancel) {
        return showConfirmOrCancel(context, msg, confirm, cancel, onConfirm, onCancel);
    }

    /** Shows the message with a confirm button (that runs the listener) and a cancel one. */
    public static AlertDialog showConfirmDialog(Context context, String msg, String confirm, String cancel,
            DialogInterface.OnClickListener onConfirm) {
        return show(context, msg, confirm, cancel, onConfirm);
    }

    /** The screen's content frame, where sheets drawn over the page go. */
    public static ViewGroup getContentLayout(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}

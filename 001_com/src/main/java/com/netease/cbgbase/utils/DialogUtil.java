package com.netease.cbgbase.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Plain alert dialogs.
 */
public class DialogUtil {
    /** Shows the message with one "确定" button that closes it. */
    public static AlertDialog alert(Context context, String msg) {
        return new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show();
    }
}

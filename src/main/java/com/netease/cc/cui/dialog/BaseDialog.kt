package com.netease.cc.cui.dialog

import android.app.Dialog
import android.content.Context

/**
 * A dialog shown over [context] with the theme from [getStyle]; the dialog is made on the first show.
 */
open class BaseDialog(protected var context: Context?) {
    private var dialog: Dialog? = null

    open fun getStyle(): Int = 0

    open fun show() {
        val ctx = context ?: return
        (dialog ?: Dialog(ctx, getStyle()).also { dialog = it }).show()
    }

    open fun dismiss() {
        dialog?.dismiss()
    }
}

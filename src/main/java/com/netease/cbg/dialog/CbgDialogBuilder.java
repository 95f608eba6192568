/*
 * Builds dialogs while avoiding duplicates. create() derives a text key from the context and the
 * dialog's texts, and if a dialog with that key is still showing it returns that one instead of a
 * new one. Created dialogs are kept in a static map of weak references, so the cache does not keep
 * them alive, and isDialogShowing prunes entries whose dialog has been dismissed. Both methods
 * defer to ThunderUtil under their own ids when the static thunder field is set and canDrop allows
 * it.
 */
package com.netease.cbg.dialog;

import android.app.Dialog;
import android.content.Context;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.dialog.CustomDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class CbgDialogBuilder extends CustomDialog.Builder {
    /**
     * Shared by all builders and keyed by the string built in create().
     */
    private static HashMap<String, WeakReference<Dialog>> dialogCache = new HashMap<>();
    public static Thunder thunder;

    public CbgDialogBuilder(Context context) {
        super(context);
    }

    @Override
    public Dialog create() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1684)) {
            return (Dialog) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1684);
        }
        // An ok text of "确定" is logged and replaced with "确认" before the key is built, so the key
        // uses the replaced text.
        if ("确定".equals(this.mOkText)) {
            LogHelper.e("test", "error okText change it");
            this.mOkText = "确认";
        }
        // Two builders with the same context, message, title and button texts produce the same
        // key.
        String dialogPrimaryKey = this.mContext.toString() + getMessage() + getTitle() + getPositiveText() + getNegativeText();
        // Reuse an identical dialog that is still showing
        if (getView() == null && isDialogShowing(dialogPrimaryKey)) {
            Dialog cached = dialogCache.get(dialogPrimaryKey).get();
            // The referent can be cleared between the check and this get; in that case a new
            // dialog is created.
            if (cached != null) {
                return cached;
            }
        }
        Dialog dialog = super.create();
        // Replaces any earlier entry for the same key.
        dialogCache.put(dialogPrimaryKey, new WeakReference<>(dialog));
        return dialog;
    }

    private boolean isDialogShowing(String dialogPrimaryKey) {
        if (thunder != null) {
            Class[] clsArr = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{dialogPrimaryKey}, clsArr, this, thunder, false, 1685)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{dialogPrimaryKey}, clsArr, this, thunder, false, 1685)).booleanValue();
            }
        }

        boolean showing = false;
        WeakReference<Dialog> dialogRef = dialogCache.get(dialogPrimaryKey);
        if (dialogRef != null && dialogRef.get() != null) {
            Dialog dialog = dialogRef.get();
            // A dismissed dialog's entry is removed, so the next create() with that key builds a
            // fresh dialog.
            if (dialog == null || !dialog.isShowing()) {
                dialogCache.remove(dialogPrimaryKey);
            } else {
                showing = true;
            }
        }
        return showing;
    }
}

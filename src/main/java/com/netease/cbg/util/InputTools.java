/*
 * Shows, hides and toggles the soft keyboard through InputMethodManager, starting from a View, an
 * Activity or a Context. Hiding needs a window token, so it uses either the given view or the
 * activity's focused view. Showing requests focus first, because showSoftInput acts on the view
 * that will receive the input.
 */
package com.netease.cbg.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class InputTools {
    public static Thunder thunder;

    public static void hideKeyboard(View view) {
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, cs, null, thunder, true, 2435)) {
                ThunderUtil.dropVoid(new Object[]{view}, cs, null, thunder, true, 2435);
                return;
            }
        }
        InputMethodManager imm = (InputMethodManager) view
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard no matter how it was shown.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Activity context) {
        if (thunder != null) {
            Class[] cs = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{context}, cs, null, thunder, true, 2436)) {
                ThunderUtil.dropVoid(new Object[]{context}, cs, null, thunder, true, 2436);
                return;
            }
        }
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = context.getCurrentFocus();
        // With no focused view there is no token to hide from, so nothing happens.
        if (currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View view) {
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, cs, null, thunder, true, 2437)) {
                ThunderUtil.dropVoid(new Object[]{view}, cs, null, thunder, true, 2437);
                return;
            }
        }
        InputMethodManager imm = (InputMethodManager) view
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus has to be taken before the request, or the keyboard has no target view.
        view.requestFocus();
        // SHOW_IMPLICIT marks this as a request the user did not make directly.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void switchKeyBoard(Context context) {
        if (thunder != null) {
            Class[] cs = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, cs, null, thunder, true, 2438)) {
                ThunderUtil.dropVoid(new Object[]{context}, cs, null, thunder, true, 2438);
                return;
            }
        }
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Flips the current state. HIDE_NOT_ALWAYS keeps up a keyboard that was shown with
        // SHOW_FORCED.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}

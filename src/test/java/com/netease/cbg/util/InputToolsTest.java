/*
 * Checks InputTools against Robolectric's shadow of InputMethodManager. showKeyboard must give the
 * field focus and report the soft keyboard as visible, and hideKeyboard must report it hidden
 * again.
 */
package com.netease.cbg.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputToolsTest {
    @Test
    public void showFocusesTheFieldAndHideClosesTheKeyboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText input = new EditText(activity);
        // The field is set as the activity's content so that it is in a window when focus and the
        // keyboard are requested.
        activity.setContentView(input);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        InputTools.showKeyboard(input);
        assertTrue(input.hasFocus());
        assertTrue(shadowOf(imm).isSoftInputVisible());
        InputTools.hideKeyboard(input);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}

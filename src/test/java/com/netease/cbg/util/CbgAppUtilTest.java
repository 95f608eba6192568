/*
 * Shows CbgAppUtil's verify-confirm dialog, reads the six-character code that its message prints
 * after a full-width colon, and types into the dialog's field. The confirm button may only close
 * the dialog and call the listener when the typed text matches that code.
 */
package com.netease.cbg.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CbgAppUtilTest {
    @Test
    public void theVerifyDialogConfirmsOnlyOnTheRightCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] confirmed = {0};
        CbgAppUtil.showVerifyConfirmDialog(activity, "确认寄售", (dialog, which) -> confirmed[0]++);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
        // The code is whatever follows the first full-width colon '：'. If the message has none,
        // indexOf returns -1 and the substring becomes the whole message.
        String code = message.substring(message.indexOf('：') + 1);
        assertEquals(6, code.length());
        // The input is taken as the first child of the content layout, so moving it in the layout
        // breaks this lookup.
        EditText input = (EditText) ((ViewGroup) dialog.findViewById(R.id.layout_content)).getChildAt(0);

        // The wrong entry is chosen so that it differs from the shown code, even when the code
        // happens to be 123456.
        input.setText(code.equals("123456") ? "654321" : "123456");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // A wrong code leaves the dialog open, and the final count of 1 shows it did not call the
        // listener.
        assertTrue(dialog.isShowing());
        input.setText(code);
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, confirmed[0]);
    }
}

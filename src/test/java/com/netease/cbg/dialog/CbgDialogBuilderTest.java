/*
 * Checks that CbgDialogBuilder.create returns the same dialog while it is showing and a new one
 * once it has been dismissed. It also checks the button labels and the hidden title when no title
 * is set, and that the positive button passes BUTTON_POSITIVE to its listener and closes the
 * dialog.
 */
package com.netease.cbg.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CbgDialogBuilderTest {
    @Test
    public void theShowingDialogIsReusedAndItsButtonsCallBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda store a result, because a lambda cannot assign to a
        // local int.
        final int[] clicked = {0};
        CbgDialogBuilder builder = new CbgDialogBuilder(activity);
        builder.setMessage("确定删除这条消息？")
                .setPositiveButton("确定", (dialog, which) -> clicked[0] = which)
                .setNegativeButton("取消", null);
        Dialog dialog = builder.create();
        dialog.show();
        assertSame(dialog, builder.create());

        Button ok = dialog.findViewById(R.id.btn_confirm);
        // The label shown is 确认 even though 确定 was passed in, so the confirm button's text comes
        // from the builder, not from the caller.
        assertEquals("确认", ok.getText().toString());
        assertEquals("取消", ((Button) dialog.findViewById(R.id.btn_cancel)).getText().toString());
        // setTitle is never called, so the title view is GONE.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_title).getVisibility());
        ok.performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
        assertFalse(dialog.isShowing());
        // Once the click has closed the dialog, create builds a new one.
        assertNotSame(dialog, builder.create());
    }
}

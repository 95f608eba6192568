/*
 * Builds a CbgAlertDialog with a title, a message and a button text, shows it and reveals its
 * cancel button. It then checks that pressing the main button closes the dialog, calling the click
 * listener first and the cancel listener second.
 */
package com.netease.cbg.widget;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CbgAlertDialogTest {
    @Test
    public void theButtonClosesTheAlertAndCallsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        CbgAlertDialog alert = new CbgAlertDialog(activity, "登录失败", "数据格式错误", "知道了");
        alert.setClickListener(() -> calls.add("click"));
        alert.setOnCancelListener(dialog -> calls.add("cancel"));
        alert.show();
        alert.showCancelBtnView();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登录失败", ((TextView) dialog.findViewById(R.id.alert_title)).getText().toString());
        assertEquals("数据格式错误", ((TextView) dialog.findViewById(R.id.alert_msg)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        Button button = dialog.findViewById(R.id.alert_btn);
        assertEquals("知道了", button.getText().toString());
        button.performClick();
        // Dialog sends its cancel callback through a message to the main thread, so the looper
        // must idle before the list is checked.
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The cancel listener runs as well, so the button cancels the dialog rather than only
        // dismissing it, which would skip that listener.
        assertEquals(Arrays.asList("click", "cancel"), calls);
    }
}

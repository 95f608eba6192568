/*
 * Checks the push handler when it is started with a command and a product name. For a known
 * product, the handler locks to portrait and asks the user to switch to that game. On confirm, it
 * starts NewMainActivity with the switch flag set and finishes. For an unknown product, it shows a
 * toast naming the product and finishes. push() builds the intent by class name and runs the
 * activity through setup.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationHandlerActivity2Test {
    /** Starts the handler as the push SDK does, through the manifest's declaration. */
    private NotificationHandlerActivity2 push(String product) {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), NotificationHandlerActivity2.class.getName())
                .putExtra("key_command", 1).putExtra("key_product", product);
        return Robolectric.buildActivity(NotificationHandlerActivity2.class, intent).setup().get();
    }

    @Test
    public void switchCommandAsksAndConfirmOpensTheGameChoice() {
        NotificationHandlerActivity2 activity = push("xyq");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请切换到xyq游戏", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs what the positive button posts before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("switch", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownProductToastsAndCloses() {
        NotificationHandlerActivity2 activity = push("nosuchgame");
        // An unknown product shows its name in the toast, and the activity finishes without
        // asking.
        assertTrue(ShadowToast.showedToast("nosuchgame不存在~"));
        assertTrue(activity.isFinishing());
    }
}

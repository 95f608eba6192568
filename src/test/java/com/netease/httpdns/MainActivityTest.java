/*
 * Drives the HttpDNS demo screen. After button2 is pressed, query opens the dialog from button3,
 * types a comma-separated line, confirms it and polls the main looper until a condition holds. A
 * four-field line resolves "localhost" and writes "code=0, result=" followed by JSON holding the
 * domain and 127.0.0.1. A two-field line ends in an ArrayIndexOutOfBoundsException that is only
 * logged as a warning under the tag "HttpDNS", and the shown result is left as it was.
 */
package com.netease.httpdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.xy2cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Opens the query dialog, types the line and confirms; waits until cond holds. */
    private static void query(MainActivity activity, String line, java.util.function.BooleanSupplier cond) throws Exception {
        activity.findViewById(R.id.button3).performClick();
        // Returns the dialog the click just opened, since it is the latest AlertDialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(line);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Allows at most 1000 rounds of 5 ms and, unlike LiveRoomTest.waitFor, does not assert, so
        // each caller checks the outcome itself.
        for (int i = 0; i < 1000 && !cond.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void queryDialogResolvesThroughTheStandInAndAShortLineIsOnlyLogged() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView result = activity.findViewById(R.id.textview1);
        activity.findViewById(R.id.button2).performClick();

        // Four fields; the wait ends as soon as any text appears in the result view.
        query(activity, "localhost,10,1,false", () -> result.getText().length() > 0);
        String text = result.getText().toString();
        // The text itself is the assertion message, so a failure prints what was shown.
        assertTrue(text, text.startsWith("code=0, result=") && text.contains("\"domain\":\"localhost\"") && text.contains("127.0.0.1"));

        // "localhost,10" has only two fields; the wait is on the warning log, because the result
        // view does not change.
        query(activity, "localhost,10", () -> ShadowLog.getLogsForTag("HttpDNS").stream().anyMatch(l -> l.type == Log.WARN));
        assertTrue(ShadowLog.getLogsForTag("HttpDNS").stream().anyMatch(
                l -> l.type == Log.WARN && l.msg.startsWith("Exception1111=java.lang.ArrayIndexOutOfBoundsException")));
        // The short line leaves the earlier result text untouched.
        assertEquals(text, result.getText().toString());
    }
}

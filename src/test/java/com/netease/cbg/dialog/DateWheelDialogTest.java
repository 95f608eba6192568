/*
 * Checks DateWheelDialog's handling of preset dates and confirm. A preset outside the last year
 * falls back to today. A day past the end of a month becomes that month's last day when confirmed.
 * Confirming without a preset gives a date in the current month. Confirm passes the picked day to
 * the listener and closes the dialog.
 */
package com.netease.cbg.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.netease.cbg.R;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateWheelDialogTest {
    @Test
    public void aDateOutsideTheLastYearFallsBackToTodayAndConfirmHandsOnThePick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DateWheelDialog dialog = new DateWheelDialog(activity);
        dialog.setSelected("1999-01-31");
        String[] picked = {null};
        dialog.setOnConfirmListener(v -> picked[0] = dialog.getCurrentDay());
        dialog.show();
        assertEquals(dialog.getTodayString(), dialog.getCurrentDay());

        // The day is set to 1 before going back a month, so the arithmetic starts from a day that
        // every month has and gives the previous month.
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.set(Calendar.DATE, 1);
        monthAgo.add(Calendar.MONTH, -1);
        String month = String.format(Locale.US, "%d-%02d", monthAgo.get(Calendar.YEAR), monthAgo.get(Calendar.MONTH) + 1);
        // Day 31 is asked for in the previous month. For example, if that month is a 29-day
        // February, the picked day is its 29th; in a 31-day month it stays 31.
        dialog.setSelected(month + "-31");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(month + "-" + monthAgo.getActualMaximum(Calendar.DATE), picked[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmingAtOnceHandsOnADayOfThisMonth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DateWheelDialog dialog = new DateWheelDialog(activity);
        String[] picked = {null};
        dialog.setOnConfirmListener(v -> picked[0] = dialog.getCurrentDay());
        dialog.show();
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Only the yyyy-MM prefix is compared, so the day the dialog starts on is not checked.
        assertEquals(dialog.getTodayString().substring(0, 7), picked[0].substring(0, 7));
    }
}

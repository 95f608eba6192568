/*
 * Shows a dialog with two number wheels, one for a year from 1970 to 2099 and one for a month from
 * 1 to 12, both preset to the current date. The constructor only stores the activity, title and
 * listener. build inflates the layout, bounds and presets the wheels, and wires the confirm button
 * to report the two values. show builds a dialog and displays it. The listener gets the month as 1
 * to 12 and is skipped when null.
 */
package com.netease.cbg.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.util.Calendar;

public class YearMonthPicker {
    /**
     * When this is set and ThunderUtil.canDrop accepts a call, each method here hands the call to
     * ThunderUtil and returns its result instead of running its own body.
     */
    public static Thunder thunder;

    private Activity activity;
    private String title;
    private OnYearMonthSetListener listener = null;
    /**
     * Wheel bounds are static, so every picker shares them.
     */
    private static int minYear = 1970;
    private static int maxYear = 2099;
    private static int minMonth = 1;
    private static int maxMonth = 12;

    public YearMonthPicker(Activity context, String title, OnYearMonthSetListener listener) {
        this.activity = context;
        this.title = title;
        this.listener = listener;
    }

    public AlertDialog build() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1425)) {
            return (AlertDialog) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1425);
        }
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_year_month_picker, null);
        final NumberPicker yearPicker = (NumberPicker) dialogView.findViewById(R.id.number_picker_year);
        final NumberPicker monthPicker = (NumberPicker) dialogView.findViewById(R.id.number_picker_month);

        // The bounds are set before the values so that each preset value falls inside its wheel's
        // range.
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);
        monthPicker.setMinValue(minMonth);
        monthPicker.setMaxValue(maxMonth);

        Calendar calendar = Calendar.getInstance();
        yearPicker.setValue(calendar.get(Calendar.YEAR));
        // Calendar months are zero-based, so the +1 maps MAY (4) to 5 to fit the 1 to 12 wheel.
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        builder.setTitle(title);
        // Only a positive button is added, so closing the dialog any other way never calls the
        // listener.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 1424)) {
                    ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, new Class[]{DialogInterface.class, Integer.TYPE}, this, thunder, false, 1424);
                } else if (listener != null) {
                    // The wheels are read at click time, so the listener gets whatever the user
                    // scrolled to.
                    listener.onSet(yearPicker.getValue(), monthPicker.getValue());
                }
            }
        });

        return builder.create();
    }

    public void show() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1426)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1426);
        } else {
            // Each call builds a fresh dialog, and no reference to it is kept.
            build().show();
        }
    }

    public interface OnYearMonthSetListener {
        void onSet(int year, int month);
    }

}

/*
 * Shows a bottom dialog with two wheels for picking a day within the current month and the eleven
 * months before it. The constructor records today's date and builds parallel lists of years,
 * months and "year-MM" labels, oldest first. onCreate fills the month wheel, selects the newest
 * month, and rebuilds the day wheel whenever the month changes. setTitle and setSelected store
 * their values until onCreate has found the views, then apply them. Confirm calls the listener
 * before dismissing, so the listener can still read getCurrentDay.
 */
package com.netease.cbg.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.common.BottomDialog;
import com.netease.cbgbase.utils.ResourceUtil;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DateWheelDialog extends BottomDialog implements View.OnClickListener {


    /**
     * Lists the days of the selected month; onCreate fills it and then refills it on each month
     * change.
     */
    private WheelView dayWheel;
    private WheelView monthWheel;

    /**
     * Today's date, read once in the constructor with a 1-based month; it sets the latest wheel
     * entry and caps that month's day list.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;

    /**
     * Three parallel lists of twelve entries, sharing one index, ordered oldest to newest; index
     * 11 is always the current month.
     */
    private List<Integer> years = new ArrayList<>(12);
    private List<String> monthLabels = new ArrayList<>(12);
    private List<Integer> months = new ArrayList<>(12);

    private View.OnClickListener confirmListener;
    private String title;
    /**
     * Stays false until onCreate has looked up the views; setTitle and setSelected check it to
     * decide whether to touch the views now or only store the value.
     */
    private boolean ready = false;
    /**
     * Holds a date passed to setSelected before onCreate; onCreate applies it once and then clears
     * it to "".
     */
    private String pendingSelected;

    public DateWheelDialog(Context context) {
        super(context);
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DATE);

        buildMonthList();
    }

    /**
     * Steps back one month at a time from the current month, moving to month 12 of the previous
     * year after month 1, then reverses all three lists. If the current month is 3, the lists run
     * from month 4 of last year to month 3 of this year.
     */
    private void buildMonthList() {
        // When the static thunder is set and ThunderUtil.canDrop accepts the call,
        // ThunderUtil.drop or dropVoid runs in place of the body; every method in these files
        // opens with this same check.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1721)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 1721);
            return;
        }
        int year = currentYear;
        int month = currentMonth;
        for (int i = 0; i < 12; i++) {
            months.add(month);
            years.add(year);
            monthLabels.add(formatMonth(year, month));
            --month;
            if (month <= 0) {
                month = 12;
                --year;
            }
        }
        Collections.reverse(months);
        Collections.reverse(years);
        Collections.reverse(monthLabels);
    }

    /**
     * Builds the label used on the month wheel and used by setSelected to look up a month; month 3
     * prints as "03", so both places must format the same way.
     */
    private String formatMonth(int year, int month) {
        if (thunder != null) {
            Class[] cs = {int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{year, month}, cs, this, thunder, false, 1722)) {
                return (String) ThunderUtil.drop(new Object[]{year, month}, cs, this, thunder, false, 1722);
            }
        }
        return String.format(Locale.US, "%s-%02d", year, month);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, cs, this, thunder, false, 1723)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, cs, this, thunder, false, 1723);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_wheel);
        monthWheel = (WheelView) findViewById(R.id.wv_month);
        dayWheel = (WheelView) findViewById(R.id.wv_day);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        styleWheel(dayWheel);
        styleWheel(monthWheel);

        // The first day list is for the current month, which matches the month selection made two
        // lines below.
        dayWheel.setWheelData(getDayList(currentYear, currentMonth));
        monthWheel.setWheelData(getMonthLabels());
        // Selects the newest entry, the current month.
        monthWheel.setSelection(getMonthLabels().size() - 1);
        monthWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            public static Thunder thunder;

            @Override
            public void onItemSelected(int position, Object o) {
                if (thunder != null) {
                    Class[] cs = {int.class, Object.class};
                    if (ThunderUtil.canDrop(new Object[]{position, o}, cs, this, thunder, false, 1720)) {
                        ThunderUtil.dropVoid(new Object[]{position, o}, cs, this, thunder, false, 1720);
                        return;
                    }
                }
                // The wheel position indexes the parallel years and months lists directly, because
                // the wheel data is monthLabels in the same order.
                dayWheel.setWheelData(getDayList(years.get(position),
                        months.get(position)));
            }
        });
        // This must be set before the pending selection is applied, or setSelected would only
        // store the value again.
        ready = true;
        if (!TextUtils.isEmpty(pendingSelected)) {
            setSelected(pendingSelected);
            pendingSelected = "";
        }
        setTitle(title);
    }

    /**
     * Gives a wheel an array adapter, gray text with a larger dark selected item, no skin, and
     * five visible rows.
     */
    private void styleWheel(WheelView wheelView) {
        if (thunder != null) {
            Class[] cs = {WheelView.class};
            if (ThunderUtil.canDrop(new Object[]{wheelView}, cs, this, thunder, false, 1724)) {
                ThunderUtil.dropVoid(new Object[]{wheelView}, cs, this, thunder, false, 1724);
                return;
            }
        }
        wheelView.setWheelAdapter(new ArrayWheelAdapter(getContext()));
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = ResourceUtil.getColor(R.color.textColor);
        style.textColor = ResourceUtil.getColor(R.color.textGrayColor);
        style.selectedTextSize = 18;
        style.textSize = 16;
        wheelView.setStyle(style);
        wheelView.setSkin(WheelView.Skin.None);
        wheelView.setWheelSize(5);
    }

    /**
     * Joins the selected month label and the two-digit day label, so the result has the form
     * year-MM-dd. It reads the wheels, so it only works after onCreate.
     */
    public String getCurrentDay() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1725)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1725);
        }
        return monthWheel.getSelectionItem() + "-" + dayWheel.getSelectionItem();
    }

    public String getTodayString() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1726)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1726);
        }
        // The last list entry is the current year and month, so this formats today's date with a
        // zero-padded month and day.
        int lastIndex = years.size() - 1;

        return String.format(Locale.US, "%s-%02d-%02d",
                years.get(lastIndex), months.get(lastIndex),
                currentDay);
    }

    public String getLastMonthToday() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 1727)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 1727);
        }
        // Calendar is lenient by default, so subtracting 30 from the day of month rolls back into
        // the previous month when needed; a day of 10 becomes -20 and is normalized there.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 30);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);

        return String.format(Locale.US, "%s-%02d-%02d",
                year, month, day
        );
    }


    /**
     * Returns two-digit day labels from "01" up to the month length that getDaysInMonth gives,
     * which for the current month stops at today.
     */
    private ArrayList<String> getDayList(int year, int month) {
        if (thunder != null) {
            Class[] cs = {int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{year, month}, cs, this, thunder, false, 1728)) {
                return (ArrayList<String>) ThunderUtil.drop(new Object[]{year, month}, cs, this, thunder, false, 1728);
            }
        }
        ArrayList<String> dayList = new ArrayList<>();
        int daysInMonth = getDaysInMonth(year, month);
        for (int day = 1; day <= daysInMonth; ++day) {
            dayList.add(String.format(Locale.US, "%02d", day));
        }
        return dayList;
    }

    public void setTitle(String title) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{title}, cs, this, thunder, false, 1729)) {
                ThunderUtil.dropVoid(new Object[]{title}, cs, this, thunder, false, 1729);
                return;
            }
        }
        // The title is always stored, so onCreate can apply it if the views don't exist yet.
        this.title = title;
        if (ready) {
            ((TextView) findViewById(R.id.tv_title)).setText(title);
        }
    }

    public void setSelected(String value) {
        if (thunder != null) {
            Class[] cs = {String.class};
            if (ThunderUtil.canDrop(new Object[]{value}, cs, this, thunder, false, 1730)) {
                ThunderUtil.dropVoid(new Object[]{value}, cs, this, thunder, false, 1730);
                return;
            }
        }
        // Before onCreate there are no wheels, so the value is kept for onCreate to apply.
        if (!ready) {
            pendingSelected = value;
        } else {
            try {
                // Expects a value like year-MM-dd. A value with too few parts or a part that isn't
                // a number throws, which the catch logs, leaving the wheels as they were.
                String[] segments = value.split("-");
                int year = Integer.valueOf(segments[0]);
                int month = Integer.valueOf(segments[1]);
                int day = Integer.valueOf(segments[2]);

                // Clamps the day to the month length; for the current month that length is today's
                // day, so a future day selects today.
                if (day > getDaysInMonth(year, month)) {
                    day = getDaysInMonth(year, month);
                }

                int monthOffset = getIndex(monthLabels,
                        formatMonth(year, month));
                // A month outside the twelve shown falls back to the newest month.
                if (monthOffset < 0) {
                    monthOffset = monthLabels.size() - 1;
                }
                monthWheel.setSelection(monthOffset);
                // The day list is rebuilt for the chosen index, which may be the fallback month,
                // so the day is clamped again against its size before its 0-based position is
                // selected.
                List<String> dayList = getDayList(years.get(monthOffset), months.get(monthOffset));
                dayWheel.setWheelData(dayList);
                if (day > dayList.size()) {
                    day = dayList.size();
                }
                dayWheel.setSelection(day - 1);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Linear search by equals that returns the first matching index, or -1 when nothing matches; a
     * null element in the list would throw.
     */
    public int getIndex(List<String> list, String value) {
        if (thunder != null) {
            Class[] cs = {List.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{list, value}, cs, this, thunder, false, 1731)) {
                return (Integer) ThunderUtil.drop(new Object[]{list, value}, cs, this, thunder, false, 1731);
            }
        }
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).equals(value)) {
                return i;
            }
        }
        return -1;
    }


    private int getDaysInMonth(int year, int month) {
        if (thunder != null) {
            Class[] cs = {int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{year, month}, cs, this, thunder, false, 1732)) {
                return (Integer) ThunderUtil.drop(new Object[]{year, month}, cs, this, thunder, false, 1732);
            }
        }
        int totalDay;
        // The current month counts only up to today, so the wheels never offer a future day.
        if (year == currentYear && month == currentMonth) {
            totalDay = currentDay;
        } else {
            // month is 1-based here
            switch (month) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    totalDay = 31;
                    break;
                case 2:
                    // Gregorian rule: years divisible by 4 are leap years unless divisible by 100,
                    // except that years divisible by 400 are leap years again.
                    totalDay = isLeapYear(year) ? 29 : 28;
                    break;
                default:
                    totalDay = 30;
            }
        }

        return totalDay;
    }

    private boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

    private List<String> getMonthLabels() {
        return monthLabels;
    }


    public static Thunder thunder;

    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 1733)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 1733);
                return;
            }
        }
        switch (v.getId()) {
            // The listener runs before dismiss, so it can still read the selection through
            // getCurrentDay.
            case R.id.btn_confirm:
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }
}

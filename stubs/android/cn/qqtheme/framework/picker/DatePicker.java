// Stand-in for AndroidPicker's cn.qqtheme DatePicker (YEAR_MONTH_DAY mode): show() opens the
// platform DatePickerDialog limited to the date range and reports the pick as year, two-digit
// month and two-digit day strings. Wheel labels and the reset-while-wheel option are accepted
// but the platform picker has no place for them.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker {
    public static final int YEAR_MONTH_DAY = 0;

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private final Calendar selected = Calendar.getInstance();
    private Calendar start;
    private Calendar end;
    private OnYearMonthDayPickListener listener;

    public DatePicker(Activity activity, int mode) {
        this.activity = activity;
    }

    public void setLabel(String year, String month, String day) {
    }

    public void setResetWhileWheel(boolean reset) {
    }

    /** Months are 1-12. */
    public void setDateRangeStart(int year, int month, int day) {
        start = date(year, month, day);
    }

    public void setDateRangeEnd(int year, int month, int day) {
        end = date(year, month, day);
    }

    public void setSelectedItem(int year, int month, int day) {
        selected.set(year, month - 1, day);
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, day) -> {
            if (listener != null) {
                listener.onDatePicked(String.valueOf(year), String.format(Locale.US, "%02d", month + 1),
                        String.format(Locale.US, "%02d", day));
            }
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        if (start != null) dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        if (end != null) dialog.getDatePicker().setMaxDate(end.getTimeInMillis());
        dialog.show();
    }

    private static Calendar date(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c;
    }
}

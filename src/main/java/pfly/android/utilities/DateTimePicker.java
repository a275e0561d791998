/*
 * Builds five NumberPicker wheels in code and adds them to the row in the order day, month, year,
 * hour, minute. initData fills them with the earliest allowed start. Any wheel change then
 * rebuilds a Calendar and passes it to the optional DateWatcher.
 */
package pfly.android.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

import pfly.android.R;
import pfly.android.data.DataManager;

/**
 * Day, month, year, hour and minute wheels in one row; the date and time picker below KitKat.
 * The month is read back as its short name from R.array.short_months.
 */
public class DateTimePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

    public interface DateWatcher {
        void onDateChanged(Calendar calendar);
    }

    private final String[] months;
    private final NumberPicker day, month, year, hour, minute;
    private DateWatcher dateWatcher;

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        months = getResources().getStringArray(R.array.short_months);
        day = addPicker(1, 31);
        month = addPicker(0, 11);
        month.setDisplayedValues(months);
        // The 0..0 range is only a placeholder until initData sets the real years.
        year = addPicker(0, 0);
        hour = addPicker(0, 23);
        minute = addPicker(0, 59);
        initData();
    }

    private NumberPicker addPicker(int min, int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setOnValueChangedListener(this);
        addView(picker);
        return picker;
    }

    /**
     * Starts at the earliest time allowed: outbound + 2 h for a return (the stored outbound date),
     * otherwise now + 1 h.
     */
    public void initData() {
        Calendar calendar = Calendar.getInstance();
        long outbound = DataManager.getInstance().getOutboundDate();
        if (outbound != 0) {
            calendar.setTimeInMillis(outbound + 2 * 60 * 60 * 1000L);
        } else {
            calendar.add(Calendar.HOUR_OF_DAY, 1);
        }
        // Max is raised before min so the range is never inverted in between. For example, an
        // outbound at 23:00 on 31 Dec 2024 gives 01:00 on 1 Jan 2025, so the year wheel becomes
        // 2025 to 2027.
        year.setMaxValue(calendar.get(Calendar.YEAR) + 2);
        year.setMinValue(calendar.get(Calendar.YEAR));
        year.setValue(calendar.get(Calendar.YEAR));
        month.setValue(calendar.get(Calendar.MONTH));
        // The day range must match the chosen month before setValue, because NumberPicker clamps a
        // value that falls outside its range.
        day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        hour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minute.setValue(calendar.get(Calendar.MINUTE));
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        Calendar calendar = Calendar.getInstance();
        // Day 1 is used first because a lenient Calendar rolls an invalid date forward. For
        // example, 31 Feb 2024 would become 2 Mar and report 31 days instead of 29. The day wheel
        // is then clamped to 29.
        calendar.set(year.getValue(), month.getValue(), 1);
        day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        // The five-argument set leaves seconds and milliseconds from the current time, so the
        // reported Calendar carries them.
        calendar.set(year.getValue(), month.getValue(), day.getValue(), hour.getValue(), minute.getValue());
        if (dateWatcher != null) {
            dateWatcher.onDateChanged(calendar);
        }
    }

    public void setDateChangedListener(DateWatcher listener) {
        dateWatcher = listener;
    }

    public int getYear() {
        return year.getValue();
    }

    /**
     * The wheel value is 0-based, like Calendar.MONTH, and indexes the array of short names
     * directly.
     */
    public String getMonth() {
        return months[month.getValue()];
    }

    public int getDay() {
        return day.getValue();
    }

    public int getHour() {
        return hour.getValue();
    }

    public int getMinute() {
        return minute.getValue();
    }
}

/*
 * Shows a dialog of year, month, day, hour and minute wheels whose years run from the current year
 * minus yearsBefore to rangeYearsFromNow years after that. Scrolling the year wheel swaps the
 * month adapter and then the day adapter, and scrolling the month wheel swaps only the day
 * adapter. This makes the first year start at today's month and day, and the last year stop at
 * today's month and day. The active adapter decides how a wheel index maps to a value, which is
 * why onConfirm reads year, month and day back through the adapters. When autoSubmit is set, each
 * finished scroll calls onConfirm at once.
 */
package cn.zalvelio.www.ezonrunning.view.wheel.extendDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.wheel.OnWheelScrollListener;
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView;
import cn.zalvelio.www.ezonrunning.view.wheel.adapters.NumericWheelAdapter;

import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.EZLog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 日期+时间滚轮的弹出dialog
 */
public class DateTimeDialog extends BaseWheelDialog {

    private LinearLayout contentView8;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    private NumericWheelAdapter monthAdapter;         //1-12
    private NumericWheelAdapter monthsToCurrentAdapter; //1-monthNow
    private NumericWheelAdapter remainingMonthsAdapter; //monthNow-12
    /**
     * These day adapters are shared by all months of the same length, and February starts with the
     * 29-day one until a year is scrolled.
     */
    private NumericWheelAdapter day29Adapter;
    private NumericWheelAdapter day30Adapter;
    private NumericWheelAdapter day31Adapter;
    /**
     * Runs from currentDay to the last day of the month and is used only for the current month in
     * the first year.
     */
    private NumericWheelAdapter currentMonthDaysAdapter;
    /**
     * Runs from 1 to currentDay and is used only for the current month in the last year.
     */
    private NumericWheelAdapter daysToCurrentAdapter;
    private NumericWheelAdapter minuteAdapter;
    private NumericWheelAdapter hourAdapter;

    /**
     * updateMonthAdapter replaces February's entry with a 28- or 29-day adapter for the chosen
     * year, and the other entries never change.
     */
    private Map<Integer, NumericWheelAdapter> dayAdaptersByMonth; //key:month(1-12)
    private int startYear; //开始年份
    /**
     * The range is inclusive, so the year wheel holds endYear - startYear + 1 items.
     */
    private int endYear;   //截止年份
    private int baseYear;  //起始年份
    private int currentMonth;
    private int currentDay;

    private String yearFormat = LibApplication.getString(R.string.com_year_format);
    private String monthFormat = LibApplication.getString(R.string.com_month_format);
    private String dayFormat = LibApplication.getString(R.string.com_day_format);

    public DateTimeDialog(Context context, int rangeYearsFromNow, int yearsBefore) {
        super(context);
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView8 = (LinearLayout) layoutInflater.inflate(R.layout.layout_wheel_date_and_time, null);

        day29Adapter = new NumericWheelAdapter(context, 1, 29, "%d"+dayFormat);
        day30Adapter = new NumericWheelAdapter(context, 1, 30, "%d"+dayFormat);
        day31Adapter = new NumericWheelAdapter(context, 1, 31, "%d"+dayFormat);

        dayAdaptersByMonth = new HashMap<>();
        dayAdaptersByMonth.put(1, day31Adapter);
        dayAdaptersByMonth.put(2, day29Adapter);
        dayAdaptersByMonth.put(3, day31Adapter);
        dayAdaptersByMonth.put(4, day30Adapter);
        dayAdaptersByMonth.put(5, day31Adapter);
        dayAdaptersByMonth.put(6, day30Adapter);
        dayAdaptersByMonth.put(7, day31Adapter);
        dayAdaptersByMonth.put(8, day31Adapter);
        dayAdaptersByMonth.put(9, day30Adapter);
        dayAdaptersByMonth.put(10, day31Adapter);
        dayAdaptersByMonth.put(11, day30Adapter);
        dayAdaptersByMonth.put(12, day31Adapter);

        yearWheel = contentView8.findViewById(R.id.year);
        Calendar calendar = Calendar.getInstance();
        // For example, yearsBefore 1 in year Y gives a baseYear of Y-1, which becomes startYear
        // and so the year that gets the current-month limits.
        baseYear = calendar.get(Calendar.YEAR) - yearsBefore;

        // Calendar months are 0-based, so 1 is added to match the 1-12 keys and adapters used
        // throughout.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DATE);

        remainingMonthsAdapter = new NumericWheelAdapter(context, currentMonth, 12, "%d"+monthFormat);
        // The last day is computed for baseYear because this adapter is only used in the first
        // year.
        currentMonthDaysAdapter = new NumericWheelAdapter(context, currentDay, DateUtils.getMonthLastDay(baseYear, currentMonth), "%d"+dayFormat);
        monthsToCurrentAdapter = new NumericWheelAdapter(context, 1, currentMonth, "%d"+monthFormat);
        daysToCurrentAdapter = new NumericWheelAdapter(context, 1, currentDay, "%d"+dayFormat);

        startYear = baseYear;
        endYear = startYear + rangeYearsFromNow;
        yearWheel.setViewAdapter(new NumericWheelAdapter(context, startYear, endYear, "%d"+yearFormat));
        yearWheel.setCyclic(false);
        yearWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                final int yearItem = wheel.getCurrentItem();
                // The month adapter is updated first, because updateMonthAdapter also resets the
                // day adapter for the month that results.
                updateMonthAdapter(yearItem);
                onSelectionChanged();
            }
        });
        // month
        monthWheel = contentView8.findViewById(R.id.month);
        monthAdapter = new NumericWheelAdapter(context, 1, 12, "%d"+monthFormat);

        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCyclic(false);
        monthWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
            @Override
            public void onScrollingFinished(WheelView wheel) {
                int monthItem = wheel.getCurrentItem()+1;
                // In the first year the wheel shows remainingMonthsAdapter, whose index 0 is
                // currentMonth, so with currentMonth 5 an index of 2 means month 7, not 3.
                if(yearWheel.getCurrentItem() == 0) {
                    // 首年的月份从当前月开始
                    monthItem = currentMonth + wheel.getCurrentItem();
                }
                updateDayAdapter(monthItem);
                onSelectionChanged();
            }
        });
        // day
        dayWheel = contentView8.findViewById(R.id.day);
        dayWheel.setViewAdapter(day31Adapter);
        dayWheel.setCyclic(false);
        dayWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                onSelectionChanged();
            }
        });

        // hour
        hourWheel = contentView8.findViewById(R.id.hour);
        // minute
        minuteWheel = contentView8.findViewById(R.id.minute);

        setHourRange(0, 23, "%02d");
        setMinuteRange(0, 59, "%02d");

        setPickerView(contentView8);
    }

    private void onSelectionChanged(){
        if(autoSubmit) {
            onConfirm();
        }
    }

    /**
     * Takes a 1-12 month value, not an index. Each branch clamps the kept day index to the new
     * adapter, so index 30 (day 31) on a 30-day month becomes index 29. A month outside 1-12
     * leaves the day wheel unchanged.
     */
    private void updateDayAdapter(int month) {
        // This is checked before the last-year branch, so when startYear equals endYear the
        // first-year range from currentDay to the month's end wins.
        if(yearWheel.getCurrentItem() == 0 && month == currentMonth) {
            dayWheel.setViewAdapter(currentMonthDaysAdapter);
            if(dayWheel.getCurrentItem() >= currentMonthDaysAdapter.getItemsCount()) {
                dayWheel.setCurrentItem(currentMonthDaysAdapter.getItemsCount()-1);
            }
        } else if(yearWheel.getCurrentItem()+startYear == endYear && month == currentMonth) {
            dayWheel.setViewAdapter(daysToCurrentAdapter);
            if(dayWheel.getCurrentItem() >= daysToCurrentAdapter.getItemsCount()) {
                dayWheel.setCurrentItem(daysToCurrentAdapter.getItemsCount()-1);
            }
        } else if(dayAdaptersByMonth.containsKey(month)) {
            NumericWheelAdapter adapter = dayAdaptersByMonth.get(month);
            dayWheel.setViewAdapter(adapter);
            if(dayWheel.getCurrentItem() >= adapter.getItemsCount()) {
                dayWheel.setCurrentItem(adapter.getItemsCount()-1);
            }
        }
    }

    private void updateMonthAdapter(int year) {
        // February is rebuilt on every year change so it shows 28 or 29 days for startYear + year,
        // and updateDayAdapter below picks up the new entry.
        dayAdaptersByMonth.put(2, new NumericWheelAdapter(context, 1, DateUtils.getMonthLastDay(startYear+year, 2), "%d"+dayFormat));
        EZLog.d("yearItem :"+year+", monthWheelView.getCurrentItem() :"+monthWheel.getCurrentItem()+",currMonth :"+currentMonth);
        int newMonth = 0;
        // This is true only for index 0, and the month index is reset to 0 so the wheel shows
        // currentMonth.
        if(startYear + year == startYear) {
            monthWheel.setViewAdapter(remainingMonthsAdapter);
            monthWheel.setCurrentItem(0);
            newMonth = currentMonth;
        }else if (startYear + year == endYear){
            monthWheel.setViewAdapter(monthsToCurrentAdapter);
            // The month item is kept from before and clamped to the end of the shorter adapter
            // here.
            if(monthWheel.getCurrentItem() >= monthsToCurrentAdapter.getItemsCount()) {
                monthWheel.setCurrentItem(monthsToCurrentAdapter.getItemsCount()-1);
            }
            // monthsToCurrentAdapter starts at 1, so index + 1 is the month.
            newMonth = monthWheel.getCurrentItem() + 1;
        } else {
            monthWheel.setViewAdapter(monthAdapter);
            newMonth = monthWheel.getCurrentItem() + 1;
        }

        // Passing the month value keeps the day wheel consistent with the month adapter just
        // installed.
        updateDayAdapter(newMonth);
    }


    /**
     * This hides the minute wheel, so setMinuteRange must be called after it for minutes to show,
     * as the constructor does.
     */
    public void setHourRange(int start, int end, String stringFormat) {
        hourAdapter = new NumericWheelAdapter(context, start, end, stringFormat);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCyclic(true);

        hourWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                onSelectionChanged();
            }
        });

        minuteWheel.setVisibility(View.GONE);
    }

    public DateTimeDialog setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
        return this;
    }
    public void setMinuteRange(int start, int end, String stringFormat) {
        minuteAdapter = new NumericWheelAdapter(context, start, end, stringFormat);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCyclic(true);
        minuteWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                onSelectionChanged();
            }
        });
        minuteWheel.setVisibility(View.VISIBLE);
    }

    /**
     * Expects a date inside the wheel ranges. The year index is set first and updateMonthAdapter
     * installs the matching month adapter. updateDayAdapter(month) then picks the day adapter for
     * the requested month before any index is set. In the first year, indices are offset from
     * currentMonth and, within that month, from currentDay: with currentMonth 5 and currentDay 10,
     * month 5 day 12 gives month index 0 and day index 2.
     */
    public DateTimeDialog setDate(int year, int month, int day, int hour, int minute) {
        yearWheel.setCurrentItem(year-startYear);
        updateMonthAdapter(year-startYear);
        updateDayAdapter(month);

        if(year == startYear) {
            monthWheel.setCurrentItem(month - currentMonth);
            if(month == currentMonth){
                dayWheel.setCurrentItem(day - currentDay);
            }else{
                dayWheel.setCurrentItem(day - 1);
            }
        } else {
            monthWheel.setCurrentItem(month-1);
            dayWheel.setCurrentItem(day-1);
        }

        // Hour and minute indices equal their values only while the ranges start at 0, as the
        // constructor sets them.
        hourWheel.setCurrentItem(hour);
        minuteWheel.setCurrentItem(minute);
        return this;
    }

    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day, int hour, int minute);
        void OnCancel();
    }

    private OnDateSelectedListener listener;

    @Override
    protected void onCancel() {
        if(listener != null) {
            listener.OnCancel();
        }
    }

    @Override
    protected void onConfirm() {
        if(listener!=null) {
            // Values are read through each wheel's current adapter, so the first-year offsets are
            // undone here.
            final int year = ((NumericWheelAdapter) yearWheel.getViewAdapter()).getItemValue(yearWheel.getCurrentItem());
            final int month = ((NumericWheelAdapter) monthWheel.getViewAdapter()).getItemValue(monthWheel.getCurrentItem());
            final int day = ((NumericWheelAdapter) dayWheel.getViewAdapter()).getItemValue(dayWheel.getCurrentItem());
            final int hour = hourWheel.getCurrentItem();
            final int minute = minuteWheel.getCurrentItem();
            int day2 = day;
            // A day past the end of a short month is pulled back to that month's last day, so
            // month 4 day 31 becomes 30 and month 2 day 31 becomes 29.
            if(month == 2 && (day2 == 30 || day2 == 31)) {
                day2 = 29;
            } else if((month == 4 || month == 6 || month == 9 || month == 11)
                    && day2 == 31) {
                day2 = 30;
            }

            listener.onDateSelected(year, month, day2, hour, minute);
        }
    }
}

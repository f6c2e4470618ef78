/*
 * Shows a year, month and day picker and reports the chosen date to a DateSelectListener. The year
 * wheel covers a span around today's year. A finished year scroll rebuilds February's day adapter
 * and, on maxYear, switches to month and day adapters that stop at today's month and day. A
 * finished month scroll picks the day adapter of the right length. Every finished scroll also
 * calls onConfirm when the inherited autoSubmit flag is set, and setSelectedDate runs the same
 * refresh steps in the same order by hand.
 */
package cn.zalvelio.www.ezonrunning.view.wheel.extendDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.wheel.OnWheelScrollListener;
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView;
import cn.zalvelio.www.ezonrunning.view.wheel.adapters.NumericWheelAdapter;

import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.DateUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 日期选择
 */
public class WheelDatePickerDialog extends BaseWheelDialog {
    private LinearLayout contentView6;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    /**
     * Day adapters shared by months of equal length, so swapping the day wheel on a month change
     * is a map lookup rather than a new adapter.
     */
    private NumericWheelAdapter day29Adapter;
    private NumericWheelAdapter day30Adapter;
    private NumericWheelAdapter day31Adapter;
    private NumericWheelAdapter monthAdapter;
    /**
     * Keyed by month numbers 1 to 12. February starts on the 29-day adapter and gets a year-exact
     * adapter each time updateMonthsForYear runs.
     */
    private Map<Integer, NumericWheelAdapter> dayAdaptersByMonth;

    private DateSelectListener listener;
    private int minYear;
    private int maxYear;
    private int currentYear;
    private int currentMonth;

    private String dayFmt = LibApplication.getString(R.string.com_day_format);
    private String monthFmt = LibApplication.getString(R.string.com_month_format);
    private String yearFmt = LibApplication.getString(R.string.com_year_format);

    /**
     * Used once the year wheel reaches maxYear: months run from 1 to today's month and days from 1
     * to today's day, so with today in month 5 on day 14 they hold 5 and 14 items.
     */
    private NumericWheelAdapter maxYearMonthAdapter;
    private NumericWheelAdapter maxYearDayAdapter;
    /**
     * Records that the month wheel holds maxYearMonthAdapter, so moving off maxYear puts the
     * twelve-month adapter back only once instead of on every year change.
     */
    private boolean maxYearSelected = false;

    public WheelDatePickerDialog(Context context, int minYearsBefore, int maxYearsAfter) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView6 = (LinearLayout) inflater.inflate(
                R.layout.layout_wheel_date, null);


        // Each format puts the localized day suffix after the number, so the wheel text carries
        // its unit.
        day29Adapter = new NumericWheelAdapter(context, 1, 29, "%d" + dayFmt);
        day30Adapter = new NumericWheelAdapter(context, 1, 30, "%d" + dayFmt);
        day31Adapter = new NumericWheelAdapter(context, 1, 31, "%d" + dayFmt);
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

        yearWheel = (WheelView) contentView6.findViewById(R.id.year);

        Calendar cal = Calendar.getInstance();
        currentYear = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to match the 1-to-12 months used by the
        // day map and the listener.
        currentMonth = cal.get(Calendar.MONTH) + 1;
        int currentDay = cal.get(Calendar.DAY_OF_MONTH);

        maxYearMonthAdapter = new NumericWheelAdapter(context, 1, currentMonth, "%d" + monthFmt);
        maxYearDayAdapter = new NumericWheelAdapter(context, 1, currentDay, "%d" + dayFmt);

        // Year wheel index 0 is minYear and index i means minYear + i. For example, with current
        // year Y, 50 years before and 0 after, there are 51 items, from Y - 50 to Y.
        minYear = currentYear - minYearsBefore;
        maxYear = currentYear + maxYearsAfter;
        yearWheel.setViewAdapter(new NumericWheelAdapter(context, minYear,
                maxYear, "%d" + yearFmt));
        yearWheel.setCyclic(false);
        yearWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Passes the wheel index, not the year; updateMonthsForYear adds minYear itself.
                updateMonthsForYear(wheel.getCurrentItem());
                onWheelSettled();
            }
        });

        monthWheel = (WheelView) contentView6.findViewById(R.id.month);
        monthAdapter = new NumericWheelAdapter(context, 1, 12, "%d" + monthFmt);
        monthWheel.setViewAdapter(monthAdapter);
        // Months and days wrap around, while the year wheel stops at both ends.
        monthWheel.setCyclic(true);
        monthWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Item index 0 is January, so index + 1 is the month number that the day map is
                // keyed by.
                updateDayAdapter(wheel.getCurrentItem() + 1);
                onWheelSettled();
            }
        });

        dayWheel = (WheelView) contentView6.findViewById(R.id.day);
        // Shows 31 days until a month or year scroll, or setSelectedDate, picks the fitting
        // adapter.
        dayWheel.setViewAdapter(day31Adapter);
        dayWheel.setCyclic(true);
        dayWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                onWheelSettled();
            }
        });

        setPickerView(contentView6);
    }

    /**
     * Shared by all three wheels: with autoSubmit set, every finished scroll reports the current
     * date at once.
     */
    private void onWheelSettled() {
        if (autoSubmit) {
            onConfirm();
        }
    }

    /**
     * Takes month as 1 to 12. In maxYear with today's month, the day wheel is capped at today's
     * day; any other month takes its map entry, and a number outside the map leaves the day wheel
     * as it is. The day item is not moved here, so onConfirm clamps the reported day.
     */
    private void updateDayAdapter(int month) {
        if (this.yearWheel.getCurrentItem() + minYear == maxYear && month == currentMonth) {
            dayWheel.setViewAdapter(maxYearDayAdapter);
            return;
        }

        if (dayAdaptersByMonth.containsKey(month)) {
            dayWheel.setViewAdapter(dayAdaptersByMonth.get(month));
        }
    }

    /**
     * Takes year as a wheel index. February's entry is rebuilt first, sized by
     * DateUtils.getMonthLastDay for the chosen year (28 or 29 items), so the day lookups below
     * already see it.
     */
    private void updateMonthsForYear(int year) {
        dayAdaptersByMonth.put(2,
                new NumericWheelAdapter(context, 1,
                        DateUtils.getMonthLastDay(minYear + year, 2),
                        "%d" + dayFmt));
        if (year + minYear == maxYear) {
            monthWheel.setViewAdapter(maxYearMonthAdapter);
            // The month and day items are kept from before and clamped to today's month and day.
            if (monthWheel.getCurrentItem() >= maxYearMonthAdapter.getItemsCount()) {
                monthWheel.setCurrentItem(maxYearMonthAdapter.getItemsCount() - 1);
            }
            if (monthWheel.getCurrentItem() + 1 == currentMonth) {
                dayWheel.setViewAdapter(maxYearDayAdapter);
                if (dayWheel.getCurrentItem() >= maxYearDayAdapter.getItemsCount()) {
                    dayWheel.setCurrentItem(maxYearDayAdapter.getItemsCount() - 1);
                }
            }
            maxYearSelected = true;
        } else if (maxYearSelected) {
            maxYearSelected = false;
            monthWheel.setViewAdapter(monthAdapter);
            updateDayAdapter(monthWheel.getCurrentItem() + 1);
        }

        // February's day count depends on the year, so refresh the day wheel when it is shown
        if (this.yearWheel.getCurrentItem() + minYear == maxYear && 2 == currentMonth) {
            dayWheel.setViewAdapter(maxYearDayAdapter);
        } else if (dayAdaptersByMonth.containsKey(2) && monthWheel.getCurrentItem() + 1 == 2) {
            dayWheel.setViewAdapter(dayAdaptersByMonth.get(2));
        }
    }

    /**
     * Returns this so the call can be chained with setSelectedDate.
     */
    public WheelDatePickerDialog setListener(DateSelectListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Takes real values: a year, a month from 1 to 12 and a day from 1. The year and its refresh
     * come before the month, and the month's day adapter comes before the day, so each index lands
     * on the adapter it belongs to. For example, (minYear + 3, 2, 29) sets year index 3, month
     * index 1 and day index 28.
     */
    public WheelDatePickerDialog setSelectedDate(int year, int month, int day) {
        yearWheel.setCurrentItem(year - minYear);
        updateMonthsForYear(year - minYear);
        monthWheel.setCurrentItem(month - 1);
        updateDayAdapter(month);
        dayWheel.setCurrentItem(day - 1);
        return this;
    }

    @Override
    protected void onCancel() {
        if (listener != null) {
            listener.OnCancel();
        }
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            // Indexes are turned back into values: the year index plus minYear, and the month and
            // day indexes plus 1.
            int y = yearWheel.getCurrentItem() + minYear;
            int m = monthWheel.getCurrentItem() + 1;
            int d = dayWheel.getCurrentItem() + 1;
            // The day wheel may still show a longer month's index, so the day is clamped, e.g. 31
            // April becomes 30. February is clamped to the year's last day of February.
            if (m == 2 && d > DateUtils.getMonthLastDay(y, 2)) {
                d = DateUtils.getMonthLastDay(y, 2);
            }
            // Only the thirty-day months are checked here, since 31 is the one day they lack.
            if ((m == 4 || m == 6 || m == 9 || m == 11) && d == 31) {
                d = 30;
            }
            listener.OnSelected(y, m, d);
        }
    }

    /**
     * The callbacks use capitalized names. OnCancel is called from the inherited onCancel hook,
     * and OnSelected gets a month and a day that both count from 1.
     */
    public interface DateSelectListener {
        public void OnCancel();

        public void OnSelected(int year, int month, int day);
    }
}

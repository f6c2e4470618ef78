/*
 * Formats and parses times through new Locale.US SimpleDateFormat instances, and builds the
 * DateHolder lists behind chart periods. Each period method copies the current time into a
 * Calendar, moves it to the period's first day and steps forward one day or month per entry,
 * turning each step into a DateHolder through holderOf. Every call makes its own formatter and
 * calendar, so calls and threads share no state.
 */
package com.cyrorio.lib.base.utils;

import com.cyrorio.lib.base.utils.data.DateHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date formatting and the day lists of chart periods. Weeks start on Monday; a period offset of 0
 * is the current period and -1 the one before.
 */
public class DateUtils {

    private static final String DATE_PATTERN = "yyyyMMdd";
    /**
     * The first day of the all-time period.
     */
    private static final String TOTAL_START_DATE = "19700101";

    public static SimpleDateFormat getFormater(String pattern) {
        // A new formatter on every call, because SimpleDateFormat keeps state between uses;
        // Locale.US keeps digits and names the same on every device.
        return new SimpleDateFormat(pattern, Locale.US);
    }

    public static String getCurrTime(String pattern) {
        return getFormater(pattern).format(new Date());
    }

    /**
     * The time offsetMillis from now, in the pattern.
     */
    public static String getCurrTimeOffSet(String pattern, long offsetMillis) {
        return getFormater(pattern).format(new Date(System.currentTimeMillis() + offsetMillis));
    }

    public static String getPatternTime(String pattern, Date date) {
        return getFormater(pattern).format(date);
    }

    /**
     * Rewrites the time text from one pattern into another; the text unchanged when it doesn't
     * match the first pattern.
     */
    public static String formatTime(String fromPattern, String toPattern, String time) {
        try {
            // A failed parse, an invalid pattern or a null time all return the input unchanged.
            return getFormater(toPattern).format(getFormater(fromPattern).parse(time));
        } catch (ParseException | IllegalArgumentException | NullPointerException e) {
            return time;
        }
    }

    /**
     * The time moved on by the days (none when days is negative), rewritten from inPattern into
     * outPattern; the text unchanged when it doesn't match inPattern.
     */
    public static String formatTime(String time, int days, String inPattern, String outPattern) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(getFormater(inPattern).parse(time));
            if (days > 0) {
                calendar.add(Calendar.DAY_OF_YEAR, days);
            }
            return getFormater(outPattern).format(calendar.getTime());
        } catch (ParseException | IllegalArgumentException | NullPointerException e) {
            return time;
        }
    }

    /**
     * Whether both times fall in the same period of the pattern, e.g. the same day for "yyyyMMdd".
     */
    public static boolean isSame(long time1, long time2, String pattern) {
        SimpleDateFormat format = getFormater(pattern);
        // With "yyyyMM", for example, it tells whether both fall in the same month of the device's
        // time zone.
        return format.format(new Date(time1)).equals(format.format(new Date(time2)));
    }

    /**
     * Seconds as HH:mm:ss.
     */
    public static String convertTime(int seconds) {
        return convertTime(seconds, false);
    }

    /**
     * Seconds as HH:mm:ss, or as mm:ss (minutes counting past 59) when withoutHour is true.
     */
    public static String convertTime(int seconds, boolean withoutHour) {
        if (withoutHour) {
            // 3725 seconds gives "62:05" here and "01:02:05" below.
            return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * The number of days of the month (1 to 12) of the year.
     */
    public static int getMonthLastDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear drops today's day and time, so setting the year and month can't roll over from a
        // day such as the 31st; the month - 1 is needed because Calendar counts months from 0.
        // February of a leap year gives 29.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int getCurrDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    private static DateHolder holderOf(Calendar calendar) {
        // Each entry carries the yyyyMMdd text, the year, and the month and day padded to two
        // digits: Calendar month index 2 and day 5 give "03" and "05".
        return new DateHolder(getFormater(DATE_PATTERN).format(calendar.getTime()),
                String.valueOf(calendar.get(Calendar.YEAR)),
                String.format(Locale.US, "%02d", calendar.get(Calendar.MONTH) + 1),
                String.format(Locale.US, "%02d", calendar.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * The last seven days, today last.
     */
    public static List<DateHolder> getWeek() {
        List<DateHolder> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Starting six days back and stepping seven times ends on today.
        calendar.add(Calendar.DAY_OF_YEAR, -6);
        for (int i = 0; i < 7; i++) {
            list.add(holderOf(calendar));
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return list;
    }

    /**
     * The seven days, Monday to Sunday, of the week offset weeks from this one.
     */
    public static List<DateHolder> getWeek(int offset) {
        List<DateHolder> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.add(Calendar.WEEK_OF_YEAR, offset);
        // Calendar numbers Sunday 1 to Saturday 7, so (day + 5) % 7 counts the days since Monday:
        // Monday 2 gives 0, Saturday 7 gives 5, Sunday 1 gives 6.
        int fromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_YEAR, -fromMonday);
        for (int i = 0; i < 7; i++) {
            list.add(holderOf(calendar));
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return list;
    }

    public static List<DateHolder> getMonth(int offset) {
        return getMonth(offset, false);
    }

    /**
     * The days of the month offset months from this one; for the current month only up to today,
     * unless full is true.
     */
    public static List<DateHolder> getMonth(int offset, boolean full) {
        List<DateHolder> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Moving to the 1st first keeps the month step from clamping and makes the list start on
        // the 1st: on the 15th, offset -1 lands on the 1st of last month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, offset);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (offset == 0 && !full) {
            // For the current month the count is today's day of month, so on the 15th the list
            // ends on the 15th.
            days = getCurrDayOfMonth();
        }
        for (int i = 0; i < days; i++) {
            list.add(holderOf(calendar));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    public static List<DateHolder> getYear(int offset) {
        return getYear(offset, false);
    }

    /**
     * The months of the year offset years from this one, each as its first day; for the current
     * year only up to this month, unless full is true.
     */
    public static List<DateHolder> getYear(int offset, boolean full) {
        List<DateHolder> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int months = 12;
        if (offset == 0 && !full) {
            // Counted before the calendar moves: in May, MONTH is 4, which gives 5 months.
            months = calendar.get(Calendar.MONTH) + 1;
        }
        // Set to day 1 before switching to January, so every month step lands on a first day.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.add(Calendar.YEAR, offset);
        for (int i = 0; i < months; i++) {
            list.add(holderOf(calendar));
            calendar.add(Calendar.MONTH, 1);
        }
        return list;
    }

    /**
     * The all-time period: its first day and today.
     */
    public static List<DateHolder> getTotal() {
        List<DateHolder> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(getFormater(DATE_PATTERN).parse(TOTAL_START_DATE));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If the parse failed, the first entry falls back to now.
        list.add(holderOf(calendar));
        list.add(holderOf(Calendar.getInstance()));
        return list;
    }
}

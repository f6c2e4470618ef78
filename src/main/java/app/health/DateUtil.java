/*
 * Formats and checks local dates, building a new SimpleDateFormat on every call so that no
 * formatter is shared between threads. Every check goes through the private strict parse, which
 * turns any mismatch into null.
 */
package app.health;

import com.veepoo.protocol.model.datas.x0;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Dates as the watch's records use them: days as "yyyy-MM-dd", times as "yyyy-MM-dd HH:mm" or
 * "yyyy-MM-dd HH:mm:ss", all in local time.
 */
public class DateUtil {

    private static final String DAY = "yyyy-MM-dd";
    private static final String MINUTE = "yyyy-MM-dd HH:mm";
    private static final String SECOND = "yyyy-MM-dd HH:mm:ss";

    public static String today() {
        return dateOffsetString(0);
    }

    public static String yesterday() {
        return dateOffsetString(-1);
    }

    public static String dayBeforeYesterday() {
        return dateOffsetString(-2);
    }

    /**
     * The day offset days from today; -1 is yesterday.
     */
    public static String dateOffsetString(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        // Calendar.add rolls across month and year ends, e.g. -1 on the first of a month gives the
        // last day of the previous month.
        return new SimpleDateFormat(DAY, Locale.US).format(calendar.getTime());
    }

    /**
     * Whole days from start to end ("yyyy-MM-dd"), negative when end is before start.
     */
    public static int daysBetween(String start, String end) {
        Date startDay = parse(start, DAY);
        Date endDay = parse(end, DAY);
        // Unreadable input gives 0, the same result as two equal days.
        if (startDay == null || endDay == null) {
            return 0;
        }
        // Rounded, so that a change to or from summer time does not lose a day.
        return Math.round((endDay.getTime() - startDay.getTime()) / (float) TimeUnit.DAYS.toMillis(1));
    }

    /**
     * The day "yyyy-MM-dd" as a time stamp at midnight.
     */
    public static x0 toDateInfo(String day) {
        Calendar calendar = Calendar.getInstance();
        Date date = parse(day, DAY);
        // An unreadable day leaves the calendar at the current time, so the result is today at
        // midnight rather than an error.
        if (date != null) {
            calendar.setTime(date);
        }
        return new x0(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
    }

    public static boolean isValidDateTime(String dateTime) {
        return parse(dateTime, SECOND) != null;
    }

    public static boolean isValidDateTimeMinute(String dateTime) {
        return parse(dateTime, MINUTE) != null;
    }

    /**
     * True when the stamp's year, month and day form a real day.
     */
    public static boolean isValidStartTime(x0 date) {
        // A null stamp counts as invalid.
        return date != null && parse(date.g(), DAY) != null;
    }

    /**
     * True when the stamp's date and time, to the second, form a real time.
     */
    public static boolean isValidEndTime(x0 dateTime) {
        return dateTime != null && parse(dateTime.f(), SECOND) != null;
    }

    /**
     * The text read strictly in the given pattern, or null when it does not fit (e.g. a 13th month
     * or a 25th hour).
     */
    private static Date parse(String text, String pattern) {
        // The length check also rejects trailing text, which SimpleDateFormat.parse(String) would
        // otherwise ignore; e.g. "yyyy-MM-dd" needs exactly 10 characters.
        if (text == null || text.length() != pattern.length()) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Non-lenient parsing rejects out-of-range fields instead of rolling them into the next
        // month or day.
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}

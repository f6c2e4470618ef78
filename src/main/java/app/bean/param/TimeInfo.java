/*
 * Holds six immutable clock fields, set once by the constructor and only read back through
 * getters.
 */
package app.bean.param;

/**
 * A local date and time, as the password check sends it to set the watch's clock.
 */
public class TimeInfo {
    private final int year;
    private final int month;
    private final int day;
    private final int hour;
    private final int minute;
    private final int second;

    /**
     * Values are stored as given, with no range or calendar check, so a caller's month or hour
     * goes on unchanged.
     */
    public TimeInfo(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }
}

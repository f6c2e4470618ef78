// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls.
package com.veepoo.protocol.model.datas;

import java.util.Calendar;

/** A device time stamp with readable accessors. */
public class DateTime extends x0 {

    public DateTime() {
    }

    public DateTime(int year, int month, int day, int hour, int minute, int second) {
        super(year, month, day, hour, minute, second);
    }

    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getCurrentMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public int getYear() {
        return a;
    }

    public void setYear(int year) {
        a = year;
    }

    public int getMonth() {
        return b;
    }

    public void setMonth(int month) {
        b = month;
    }

    public int getDay() {
        return c;
    }

    public void setDay(int day) {
        c = day;
    }

    public int getHour() {
        return d;
    }

    public void setHour(int hour) {
        d = hour;
    }

    public int getMinute() {
        return e;
    }

    public void setMinute(int minute) {
        e = minute;
    }

    /** "yyyy-MM-dd HH:mm" */
    public String getDateTimeString() {
        return e();
    }
}

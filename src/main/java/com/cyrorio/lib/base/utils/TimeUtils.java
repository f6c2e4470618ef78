/*
 * Static helpers that read the wall clock and the boot clock, get the default zone's raw UTC
 * offset in minutes, and format minute and second counts as text.
 */
package com.cyrorio.lib.base.utils;

import android.os.SystemClock;

import java.util.TimeZone;

public class TimeUtils {
    public static long getPhoneTime() {
        return System.currentTimeMillis();
    }

    /**
     * Milliseconds since boot, including deep sleep; unlike getPhoneTime, it does not jump when
     * the clock is changed.
     */
    public static long getStartupTime() {
        return SystemClock.elapsedRealtime();
    }

    public static int getTimeZoneMin() {
        TimeZone timeZone = TimeZone.getDefault();
        // Raw offset excludes daylight saving; UTC+8 gives 28,800,000 ms / 60,000 = 480.
        return timeZone.getRawOffset() / (1000 * 60);
    }

    /**
     * 125 gives hours 2 and minutes 5, joined as "02:05"; hours are not capped, so 6000 gives
     * "100:00".
     */
    public static String formatMin(int minutes) {
        int hours = minutes / 60;
        minutes = minutes % 60;
        StringBuilder sb = new StringBuilder();
        sb.append(hours < 10 ? "0" + hours : hours + "").append(":");
        sb.append(minutes < 10 ? "0" + minutes : minutes + "");
        return sb.toString();
    }

    /**
     * Under an hour prints minutes and seconds, e.g. 125 gives "2分5秒"; 3725 gives h=1, m=2, s=5
     * and "1时2分5秒"; 360000 s or more returns "99:59:59".
     */
    public static String secToTime(int time) {
        String hs, ms, ss, t;
        int h, m, s;
        if (time <= 0) {
            return "00:00";
        } else {
            m = time / 60;
            if (m < 60) {
                ms = unitFormat(m);
                s = time % 60;
                ss = unitFormat(s);
                t = ms + "分" + ss + "秒";
            } else {
                h = m / 60;
                if (h > 99) {
                    return "99:59:59";
                } else {
                    m = m % 60;
                    s = time - h * 3600 - m * 60;
                    ss = unitFormat(s);
                    ms = unitFormat(m);
                    hs = unitFormat(h);
                    t = hs + "时" + ms + "分" + ss + "秒";
                }
            }
        }
        return t;
    }

    /**
     * 时间格式化处理
     * @param i
     * @return
     */
    public static String unitFormat(int i) {
        String retStr = null;
        // Both branches produce plain decimal text with no zero padding, so 5 becomes "5".
        if (i >= 0 && i < 10) {
            retStr = Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }
}

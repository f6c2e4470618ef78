/*
 * Points a SimpleDateFormat or Calendar at a time zone chosen by a whole-hour UTC offset.
 */
package com.cyrorio.lib.base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 时区设置工具类
 */
public class TimeZoneUtils {
    //byTime 时区,单位为小时
    public static void setTimeZone(SimpleDateFormat simpleDateFormat, int byTime) {
        // Hours become milliseconds (8 gives 28,800,000), and the first zone ID with that raw
        // offset is used; if none matches, the formatter keeps its current zone.
        String[] ids = TimeZone.getAvailableIDs(byTime * 60 * 60 * 1000);
        if (ids != null && ids.length > 0) {
            String id = ids[0];
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(id));
        }
    }

    //byTime 时区,单位为小时
    public static void setTimeZone(Calendar calendar, int byTime) {
        // Same lookup as the SimpleDateFormat overload, applied to the Calendar instead.
        String[] ids = TimeZone.getAvailableIDs(byTime * 60 * 60 * 1000);
        if (ids != null && ids.length > 0) {
            String id = ids[0];
            calendar.setTimeZone(TimeZone.getTimeZone(id));
        }
    }
}

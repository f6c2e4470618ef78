/*
 * Static helpers that turn the cached user profile, heart-rate figures, pace floats, repeat-day
 * strings and stored movements into numbers or display text. No method keeps state, and the
 * weekday helpers read the default locale's DateFormatSymbols on every call, so they follow a
 * language change at once.
 */
package cn.zalvelio.www.ezonrunning.utils;

import android.text.TextUtils;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.http.UserCacheManager;

import com.cyrorio.lib.base.utils.NumberUtils;
import com.zalvelio.protocbuf.entity.User;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Sport values that PaceUtils does not hold: the target ("yi", easy) heart rate, the heart-rate
 * calorie estimate, the device's integer pace, weekday names and a movement's average speed.
 */
public class SportFormat {

    /**
     * 180 - age (the aerobic base heart rate); the easy-run zone is this value and 10 below it.
     * Without a stored birthday the age comes from 1989.
     */
    public static int getTargetHeartRate() {
        User.GetUserInfoResponse userInfo = UserCacheManager.getInstance().getUserInfo();
        String birthday = (userInfo != null && !TextUtils.isEmpty(userInfo.getBirthday())) ? userInfo.getBirthday() : "19890101";
        // For example an age of 35 gives 145, so the easy zone runs from 135 to 145.
        return 180 - HeartRateZones.calcAgeFromBirthday(birthday);
    }

    /**
     * kcal burnt in one 10 s interval at the given average heart rate: VO2 from the heart-rate
     * reserve (VO2max = 15.3 * maxHr / restHr, rest = 3.5 ml/kg/min), 5 kcal per litre of O2.
     */
    public static float calcFitnessScore(float avgHeartRate, int height, float weight, int restHr, int maxHr) {
        // Missing or inconsistent inputs give 0 instead of dividing by zero or by a negative
        // range.
        if (restHr <= 0 || maxHr <= restHr || weight <= 0) {
            return 0;
        }
        // The reserve is clamped to 0..1, so a heart rate below rest gives resting VO2 and one
        // above max gives VO2max.
        float reserve = Math.max(0f, Math.min(1f, (avgHeartRate - restHr) / (maxHr - restHr)));
        float vo2Max = 15.3f * maxHr / restHr;
        float vo2 = reserve * (vo2Max - 3.5f) + 3.5f;
        float kcalPerMinute = vo2 * weight / 1000f * 5f;
        // There are six 10 s intervals in a minute. Example: avg 140, rest 60, max 180 and 70 kg
        // give reserve 0.667, VO2max 45.9, VO2 31.8 and about 11.1 kcal/min, so 1.85 kcal.
        return kcalPerMinute / 6f;
    }

    /**
     * Pace in s per km as the device takes it: whole seconds, 0 to 3600 (slower counts as none).
     */
    public static int clampPaceToInt(float pace) {
        if (pace <= 0 || pace > 3600) {
            return 0;
        }
        // The cast truncates, so 299.9 s gives 299.
        return (int) pace;
    }

    /**
     * Day 1 is Monday, 7 is Sunday (the repeat strings' digits), in the phone's language.
     */
    public static String weekdayName(int day) {
        // Maps 1..7 onto Calendar's numbering, where 1 is Sunday: day 1 gives 2 (Monday) and day 7
        // gives 1 (Sunday).
        int calendarDay = day % 7 + 1;
        // A negative day leaves a remainder of 0 or less, which this test catches; -1, for
        // example, gives 0.
        if (calendarDay < Calendar.SUNDAY || calendarDay > Calendar.SATURDAY) {
            return "";
        }
        return DateFormatSymbols.getInstance().getWeekdays()[calendarDay];
    }

    /**
     * The short names of the days a repeat string holds ("135" gives Mon Wed Fri); an empty
     * string gives emptyText.
     */
    public static String formatWeekdays(String repeats, String emptyText) {
        if (TextUtils.isEmpty(repeats)) {
            return emptyText;
        }
        String[] shortWeekdays = DateFormatSymbols.getInstance().getShortWeekdays();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < repeats.length(); i++) {
            char c = repeats.charAt(i);
            if (c < '1' || c > '7') {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(' ');
            }
            // Uses the same shift as weekdayName. Characters outside 1..7 are skipped, and a
            // repeated digit prints its day again.
            builder.append(shortWeekdays[(c - '0') % 7 + 1]);
        }
        // A string that holds no valid digit also falls back to emptyText.
        return builder.length() > 0 ? builder.toString() : emptyText;
    }

    /**
     * Average speed in km/h with one decimal: the stored speed, else the one the average pace
     * gives.
     */
    public static String formatAvgSpeed(SportMovementEntity entity) {
        Float avgSpeed = entity.getAvgSpeed();
        // A null or zero stored speed falls back to the pace, and a null pace is passed as 0.
        float speed = (avgSpeed != null && avgSpeed > 0) ? avgSpeed : PaceUtils.paceToSpeed(entity.getAvgPace() == null ? 0 : entity.getAvgPace());
        return NumberUtils.formatKeepOneNumber(speed);
    }
}

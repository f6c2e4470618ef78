/*
 * Maps a heart rate to one of seven display colors by banding it against six thresholds, which are
 * interpolated between a floor value and a maximum. It also offers static estimates from a user's
 * birthday, weight and gender. The constructor stores the two inputs, then computeZones fills the
 * thresholds that getZoneColor reads. The static methods share no state with the instances.
 */
package cn.zalvelio.www.ezonrunning.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.zalvelio.protocbuf.entity.User;
import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.NumberUtils;

import java.util.Calendar;

public class HeartRateZones {

    private int maxHeartRate = 0;
    private int restHeartRate = 0;
    private int threshold50 = 0;
    private int threshold60 = 0;
    private int threshold70 = 0;
    private int threshold80 = 0;
    private int threshold90 = 0;
    private int threshold100 = 0;
    /**
     * Seven colors, indexed 0 to 6 by getZoneColor from the lowest band to the highest.
     */
    private int[] zoneColors;

    public HeartRateZones(int maxHeartRate, int age) {
        int zone1 = Color.parseColor("#0AB7D3");
        int zone2 = Color.parseColor("#1BD983");
        int zone3 = Color.parseColor("#EFD80D");
        int zone4 = Color.parseColor("#D30698");
        int zone5 = Color.parseColor("#8100FF");
        zoneColors = new int[]{
                Color.parseColor("#7fa9ef"),
                Color.parseColor("#44e185"),
                Color.parseColor("#8de02d"),
                Color.parseColor("#ffb637"),
                Color.parseColor("#ec3251"),
                Color.parseColor("#b2001e"),
                Color.parseColor("#60004d")
        };
        this.maxHeartRate = maxHeartRate;
        // The second argument becomes the interpolation floor used by heartRateAt.
        this.restHeartRate = age;
        // Must run after both fields are set, because every threshold derives from them.
        this.computeZones();
    }

    public static int calcAgeInYear(int nowYear, String birthDay) {
        // Takes the year from a yyyyMMdd birthday, with 1989 as the fallback year.
        String yyyy = DateUtils.formatTime("yyyyMMdd", "yyyy", birthDay);
        int year = NumberUtils.getInt(yyyy, 1989);
        return nowYear - year;
    }
    public static int calcAgeFromBirthday(String birthDay) {
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        String yyyy = DateUtils.formatTime("yyyyMMdd", "yyyy", birthDay);
        int year = NumberUtils.getInt(yyyy, 1989);
        return nowYear - year;
    }

    public static double calcBaseCalorie(User.GetUserInfoResponse response) {
        // An empty birthday is replaced by the string 1989 before the age is computed.
        int age = calcAgeFromBirthday(TextUtils.isEmpty(response.getBirthday())?"1989":response.getBirthday());
        float weight = response.getWeight();
        // A weight of zero is replaced by 65.
        if (weight==0.0f){
            weight = 65.0f;
        }
        long sex = response.getGenderValue()==2?218:214;
        // Example: gender value 1, weight 65 and age 30 give 214 minus round(7.15 + 15), which is
        // 214 - 22 = 192.
        return sex- Math.round(weight*0.11+age/2f);
    }

    public static double calcBaseStep(User.GetUserInfoResponse response) {
        int age = calcAgeFromBirthday(TextUtils.isEmpty(response.getBirthday())?"1989":response.getBirthday());
        float weight = response.getWeight();
        if (weight==0.0f){
            weight = 65.0f;
        }
        long sex = response.getGenderValue()==2?41:43;
        // Example: gender value 1, weight 65 and age 30 give 43 + round(11.05 + 12.3), which is 43
        // + 23 = 66.
        return sex+Math.round(weight*0.17+age*0.41);
    }

    private int heartRateAt(float percentage) {
        // Linear interpolation: a floor of 60, a maximum of 190 and 0.7 give round(60 + 0.7 * 130)
        // = 151.
        return Math.round(this.restHeartRate + percentage * (this.maxHeartRate - this.restHeartRate));
    }

    private void computeZones() {
        this.threshold50 = heartRateAt(0.5f);
        this.threshold60 = heartRateAt(0.6f);
        this.threshold70 = heartRateAt(0.7f);
        this.threshold80 = heartRateAt(0.8f);
        this.threshold90 = heartRateAt(0.9f);
        // With a floor of 60 and a maximum of 190, the thresholds are 125, 138, 151, 164, 177 and
        // 190.
        this.threshold100 = heartRateAt(1.0f);
    }
    public int getZoneColor(float heartRate) {
        // Stays 0 for rates that are zero, negative or NaN, so those rates get the first color.
        int color = 0;
        if (heartRate > 0 && heartRate <= this.threshold50) {

            color = 0;
        } else if (heartRate > this.threshold50 && heartRate <= this.threshold60) {
            color = 1;
        } else if (heartRate > this.threshold60 && heartRate <= this.threshold70) {
            color = 2;
        } else if (heartRate > this.threshold70 && heartRate <= this.threshold80) {
            color = 3;
        } else if (heartRate > this.threshold80 && heartRate <= this.threshold90) {
            color = 4;
        } else if (heartRate > this.threshold90 && heartRate <= this.threshold100) {
            color = 5;
        } else if (heartRate > this.threshold100) {
            // Example with the thresholds above: 140 is above 138 and not above 151, giving index
            // 2; 200 is above 190, giving 6.
            color = 6;
        }
        return zoneColors[color];
    }
}

/*
 * Parcelable record of two readings sharing one serial; each reading holds year, month, day, hour,
 * minute, a weight and a resis value as raw ints. getTime1 and getTime2 turn a reading's date
 * fields into epoch seconds by building a date string and parsing it in the default time zone,
 * taking the seconds part from serial. The parcel layout is serial, then reading 1's seven ints,
 * then reading 2's, and both writeToParcel and the Parcel constructor keep that order.
 */
package com.zalvelio.sportwatch.ble.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ScaleHistoryEntity implements Parcelable {

    public static final Parcelable.Creator<ScaleHistoryEntity> CREATOR = new Parcelable.Creator<ScaleHistoryEntity>() {
        public ScaleHistoryEntity createFromParcel(Parcel source) {
            return new ScaleHistoryEntity(source);
        }

        public ScaleHistoryEntity[] newArray(int size) {
            return new ScaleHistoryEntity[size];
        }
    };

    /**
     * Besides being stored, serial sets the seconds part of both computed timestamps.
     */
    private int	serial;

    private int	year1;
    private int	month1;
    private int	day1;
    private int	hour1;
    private int	minute1;
    private int	weight1;
    private int	resis1;

    private int	year2;
    private int	month2;
    private int	day2;
    private int	hour2;
    private int	minute2;
    private int	weight2;
    private int	resis2;

    /**
     * The only public constructor needs all fifteen values at once, in the same order as the
     * parcel layout.
     */
    public ScaleHistoryEntity(int serial, int year1, int month1, int day1, int hour1, int minute1, int weight1, int resis1, int year2, int month2, int day2, int hour2, int minute2, int weight2, int resis2) {
        this.serial = serial;
        this.year1 = year1;
        this.month1 = month1;
        this.day1 = day1;
        this.hour1 = hour1;
        this.minute1 = minute1;
        this.weight1 = weight1;
        this.resis1 = resis1;
        this.year2 = year2;
        this.month2 = month2;
        this.day2 = day2;
        this.hour2 = hour2;
        this.minute2 = minute2;
        this.weight2 = weight2;
        this.resis2 = resis2;
    }

    /**
     * Reads serial, then year, month, day, hour, minute, weight, resis for reading 1, then the
     * same seven for reading 2.
     */
    protected ScaleHistoryEntity(Parcel in) {
        this.serial = in.readInt();

        this.year1 = in.readInt();
        this.month1 = in.readInt();
        this.day1 = in.readInt();
        this.hour1 = in.readInt();
        this.minute1 = in.readInt();
        this.weight1 = in.readInt();
        this.resis1 = in.readInt();

        this.year2 = in.readInt();
        this.month2 = in.readInt();
        this.day2 = in.readInt();
        this.hour2 = in.readInt();
        this.minute2 = in.readInt();
        this.weight2 = in.readInt();
        this.resis2 = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getDay1() {
        return day1;
    }

    public int getDay2() {
        return day2;
    }

    public int getHour1() {
        return hour1;
    }

    public int getHour2() {
        return hour2;
    }

    public int getMinute1() {
        return minute1;
    }

    public int getMinute2() {
        return minute2;
    }

    public int getMonth1() {
        return month1;
    }

    public int getMonth2() {
        return month2;
    }

    public int getResis1() {
        return resis1;
    }

    public int getResis2() {
        return resis2;
    }

    public int getSerial() {
        return serial;
    }

    /**
     * 第一次称体时间
     */
    public long getTime1() {
        // A new formatter per call; it parses in the default time zone, so the result depends on
        // the device's zone setting.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Year is built by prefixing 20, so year1 must be two digits to give a 20xx year; year1
        // 23, month1 5, day1 7, hour1 9, minute1 4, serial 75 gives "2023-5-7 9:4:15", with 75 %
        // 60 = 15 as the seconds.
        String s = "20" + this.year1 + "-" + this.month1 + "-" + this.day1 + " " + this.hour1+":"+this.minute1+":"+serial%60;
        long ms = 0;
        try {
            // Milliseconds are divided by 1000, so the result is whole seconds since the epoch.
            ms = df.parse(s).getTime()/1000;
        } catch (ParseException e) {
            // A string that fails to parse leaves ms at 0, so callers get 0 rather than an
            // exception.
            e.printStackTrace();
        }
        return ms;
    }

    /**
     * 第二次称体时间
     */
    public long getTime2() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int second = 0;
        // Serial 0 gets a fixed seconds value of 25 + 14 = 39, and 39 % 60 stays 39.
        if(serial == 0){
            second = 25+14;
            String s = "20" + this.year2 + "-" + this.month2 + "-" + this.day2 + " " + this.hour2+":"+this.minute2+":"+second%60;
            long ms = 0;
            try {
                ms = df.parse(s).getTime()/1000;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return ms;
        }else{
            // Otherwise the seconds come from serial minus one, so serial 75 gives 74 % 60 = 14,
            // one less than the 15 that getTime1 uses for the same serial; serial 1 gives 0.
            second = ((serial-1)%60);

            String s = "20" + this.year2 + "-" + this.month2 + "-" + this.day2 + " " + this.hour2+":"+this.minute2+":"+second;
            long ms = 0;
            try {
                ms = df.parse(s).getTime()/1000;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return ms;
        }

    }

    public int getWeight1() {
        return weight1;
    }

    public int getWeight2() {
        return weight2;
    }

    public int getYear1() {
        return year1;
    }

    public int getYear2() {
        return year2;
    }

    public void setDay1(int day1) {
        this.day1 = day1;
    }

    public void setDay2(int day2) {
        this.day2 = day2;
    }

    public void setHour1(int hour1) {
        this.hour1 = hour1;
    }

    public void setHour2(int hour2) {
        this.hour2 = hour2;
    }

    public void setMinute1(int minute1) {
        this.minute1 = minute1;
    }

    public void setMinute2(int minute2) {
        this.minute2 = minute2;
    }

    public void setMonth1(int month1) {
        this.month1 = month1;
    }

    public void setMonth2(int month2) {
        this.month2 = month2;
    }

    public void setResis1(int resis1) {
        this.resis1 = resis1;
    }

    public void setResis2(int resis2) {
        this.resis2 = resis2;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public void setWeight1(int weight1) {
        this.weight1 = weight1;
    }

    public void setWeight2(int weight2) {
        this.weight2 = weight2;
    }

    public void setYear1(int year1) {
        this.year1 = year1;
    }

    public void setYear2(int year2) {
        this.year2 = year2;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.serial);
        dest.writeInt(this.year1);
        dest.writeInt(this.month1);
        dest.writeInt(this.day1);
        dest.writeInt(this.hour1);
        dest.writeInt(this.minute1);
        dest.writeInt(weight1);
        dest.writeInt(resis1);

        dest.writeInt(this.year2);
        dest.writeInt(this.month2);
        dest.writeInt(this.day2);
        dest.writeInt(this.hour2);
        dest.writeInt(this.minute2);
        dest.writeInt(weight2);
        dest.writeInt(resis2);
    }
}

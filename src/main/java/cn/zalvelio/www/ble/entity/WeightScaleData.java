/*
 * Holds one weighing read from a scale and derives its timestamp when it is built. The public
 * constructor stores the raw fields and then calls parseTime; the Parcel constructor instead reads
 * the stored time back without parsing again. writeToParcel and the Parcel constructor handle the
 * nine fields in the same order, time last.
 */
package cn.zalvelio.www.ble.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 体重秤数据：序列号、称重日期时间（两位年份）、重量和阻抗；time 为称重时间（秒），无日期时为 0
 */
public class WeightScaleData implements Parcelable {

    private int serial;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int weight;
    private int resis;
    private long time;

    public WeightScaleData(int serial, int year, int month, int day, int hour, int minute, int weight, int resis) {
        this.serial = serial;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.weight = weight;
        this.resis = resis;
        // Must stay after the field assignments, since parseTime reads year, month, day, hour,
        // minute and serial.
        this.time = parseTime();
    }

    /**
     * Same form as ScaleHistoryEntity.getTime1: "20" + year, seconds from serial % 60, in epoch
     * seconds; 0 when the fields do not make a date.
     */
    private long parseTime() {
        // Only a zero month or day counts as no date; a zero hour, minute or year still parses.
        if (month == 0 || day == 0) {
            return 0;
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Numbers are not zero-padded, which the pattern still parses: year 24, month 3, day 5,
        // hour 8, minute 7, serial 125 gives "2024-3-5 8:7:5".
        String s = "20" + year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + serial % 60;
        try {
            // The text is read in the phone's default time zone, and the milliseconds are cut down
            // to whole seconds.
            return df.parse(s).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure is only printed, and the object is still built, with the same 0 as
            // for no date.
            return 0;
        }
    }

    public int getSerial() {
        return serial;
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

    public int getWeight() {
        return weight;
    }

    public int getResis() {
        return resis;
    }

    public long getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.serial);
        dest.writeInt(this.year);
        dest.writeInt(this.month);
        dest.writeInt(this.day);
        dest.writeInt(this.hour);
        dest.writeInt(this.minute);
        dest.writeInt(this.weight);
        dest.writeInt(this.resis);
        dest.writeLong(this.time);
    }

    @Override
    public String toString() {
        return "WeightScaleData{" +
                "serial=" + serial +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", weight=" + weight +
                ", resis=" + resis +
                ", time=" + time +
                '}';
    }

    protected WeightScaleData(Parcel in) {
        this.serial = in.readInt();
        this.year = in.readInt();
        this.month = in.readInt();
        this.day = in.readInt();
        this.hour = in.readInt();
        this.minute = in.readInt();
        this.weight = in.readInt();
        this.resis = in.readInt();
        // time is taken as stored, so a rebuilt object keeps the sender's value even if this
        // side's default time zone differs.
        this.time = in.readLong();
    }

    public static final Parcelable.Creator<WeightScaleData> CREATOR = new Parcelable.Creator<WeightScaleData>() {
        @Override
        public WeightScaleData createFromParcel(Parcel source) {
            return new WeightScaleData(source);
        }

        @Override
        public WeightScaleData[] newArray(int size) {
            return new WeightScaleData[size];
        }
    };
}

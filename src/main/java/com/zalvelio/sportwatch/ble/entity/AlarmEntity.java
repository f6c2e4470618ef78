/*
 * A Parcelable alarm holding a type code, a time string, a name, a remind mode, a repeat-day
 * string and an enabled flag. A new instance defaults to TYPE_WAKEUP, REMIND_TYPE_ALL,
 * REPEAT_EVERYDAY and disabled. The Parcel constructor and writeToParcel share a field order that
 * puts name last.
 */
package com.zalvelio.sportwatch.ble.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 闹钟 Alarm
 */

public class AlarmEntity implements Parcelable {
    public final static int TYPE_WAKEUP = 0;    //起床提醒
    public final static int TYPE_SPORT = 1;     //运动提醒
    public final static int TYPE_SLEEP = 2;     //睡眠
    public final static int TYPE_BOOK = 3;
    public final static int TYPE_MEETING = 4;
    public final static int TYPE_CUSTOM = 5;    //自定义

    /**
     * Each repeat preset is a string of day digits; setRepeatType accepts any string, and nothing
     * here validates it.
     */
    public static final String REPEAT_EVERYDAY = "1234567";
    public static final String REPEAT_WORK_DAY = "12345";
    public static final String REPEAT_WEEKEND = "67";
    public static final String REPEAT_MON_2_SATDAY = "123456";

    public static final int REMIND_TYPE_SOUND = 0;      //声音
    public static final int REMIND_TYPE_VIBRATE = 1;    //震动
    public static final int REMIND_TYPE_ALL = 2;        //声音和震动

    /**
     * Kept as free text; no format is parsed or checked in this class.
     */
    private String time;
    private String name;
    private int type = TYPE_WAKEUP;  //类型
    private int remindType = REMIND_TYPE_ALL;    //提醒方式
    /**
     * Default value for a new alarm; the Parcel constructor replaces it with whatever was written,
     * including null.
     */
    private String repeatType = REPEAT_EVERYDAY;
    /**
     * False by default, so a new alarm is off until setEnable(true) is called.
     */
    private boolean enable;          //是否开启

    /**
     * The order is type, time, remindType, repeatType, enable as a byte, then name; a mismatch
     * with writeToParcel would read strings as ints.
     */
    protected AlarmEntity(Parcel in) {
        type = in.readInt();
        time = in.readString();
        remindType = in.readInt();
        repeatType = in.readString();
        enable = in.readByte() != 0;
        name = in.readString();
    }

    /**
     * Leaves every field at its declared default, with time and name null.
     */
    public AlarmEntity() {
    }

    public static final Creator<AlarmEntity> CREATOR = new Creator<AlarmEntity>() {
        @Override
        public AlarmEntity createFromParcel(Parcel in) {
            return new AlarmEntity(in);
        }

        @Override
        public AlarmEntity[] newArray(int size) {
            return new AlarmEntity[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public String getRepeatType() {
        return repeatType;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setRepeatType(String repeatType) {
        this.repeatType = repeatType;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        // Any int is accepted, not only the TYPE_ constants.
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "AlarmEntity{"
                + "type=" + type
                + ", time='" + time + '\''
                + ", remindType=" + remindType
                + ", repeatType='" + repeatType + '\''
                + ", enable=" + enable
                + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the constructor's read order exactly, with name written last.
        dest.writeInt(type);
        dest.writeString(time);
        dest.writeInt(remindType);
        dest.writeString(repeatType);
        // Stored as byte 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte((byte) (enable ? 1 : 0));
        dest.writeString(name);
    }
}

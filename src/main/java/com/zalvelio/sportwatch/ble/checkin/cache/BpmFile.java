/*
 * Holds one heart-rate file's identifier bytes, its date as both a Date and a formatted string,
 * and its timezone.
 */
package com.zalvelio.sportwatch.ble.checkin.cache;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * 心率文件摘要：文件标识码、日期和时区
 */
public class BpmFile {

    /**
     * The array is stored and returned as given, so later changes by the caller show through.
     */
    private byte[] nameBytes;     // 文件的标识码
    private String fileDate;      // 文件的日期
    private Date date;            // 文件的日期对象
    private int timezone;         // 文件的时区

    public byte[] getNameBytes() {
        return nameBytes;
    }

    public void setNameBytes(byte[] nameBytes) {
        this.nameBytes = nameBytes;
    }

    public Date getDate() {
        return date;
    }

    public String getFileDate() {
        return fileDate;
    }

    /**
     * Keeps date and fileDate consistent; the format decides the string that the syncers compare.
     */
    public void setDate(SimpleDateFormat format, Date d) {
        // The two date fields change together here; there is no setter for either one alone.
        this.date = d;
        this.fileDate = format.format(d);
    }

    public int getTimezone() {
        return timezone;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the identifier's contents rather than the array reference.
        return "BpmFile{" + "nameBytes=" + Arrays.toString(nameBytes) + ", fileDate='" + fileDate + "'"
                + ", date=" + date + ", timezone=" + timezone + '}';
    }
}

/*
 * Each parser first joins the block payloads into one array, then walks it in fixed steps and
 * stops when a whole record no longer fits, so a short tail is dropped. Integers are read unsigned
 * and big-endian by read, and times are read by readTime as milliseconds. Sleep phases are grouped
 * into nights, and sport records carry a variable run of samples; every other type maps one record
 * to one bean. parseHeader serves a different layout, a header followed by items at a fixed
 * interval, which is reached through AccessUtils.
 */
package com.garmetor.wristband2.packet;

import com.garmetor.wristband2.bean.WristbandConfig;
import com.garmetor.wristband2.bean.data.BloodPressureData;
import com.garmetor.wristband2.bean.data.HeartRateData;
import com.garmetor.wristband2.bean.data.OxygenData;
import com.garmetor.wristband2.bean.data.SleepData;
import com.garmetor.wristband2.bean.data.SleepItemData;
import com.garmetor.wristband2.bean.data.SportData;
import com.garmetor.wristband2.bean.data.SportItem;
import com.garmetor.wristband2.bean.data.StepData;
import com.garmetor.wristband2.bean.data.TotalData;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Parses the records that a data sync reads from the device. The blocks of one type are read as
 * one byte stream of fixed-layout records; times are seconds since 1970 (32 bit), all values
 * big-endian:
 * step [time, steps (16)] or, with WristbandVersion.isExtStepExtra, [time, steps (16), metres (16),
 * calories in 0.1 kcal (16)]; sleep [start, end, phase]; heart rate [time, bpm]; oxygen
 * [time, %]; blood pressure [time, sbp, dbp]; sport [start, type, seconds (32), metres (32),
 * calories in 0.1 kcal (32), steps (32), sample count, samples [seconds (16), steps (16),
 * metres (16), calories in 0.1 kcal (16), bpm]]; total [steps (32), metres (32), 0.1 kcal (32)].
 */
public class SyncDataParser {

    public static final int TYPE_TOTAL_DATA = -1;
    public static final int TYPE_STEP = 1;
    public static final int TYPE_SLEEP = 2;
    public static final int TYPE_HEART_RATE = 3;
    public static final int TYPE_OXYGEN = 4;
    public static final int TYPE_BLOOD_PRESSURE = 5;
    public static final int TYPE_SPORT = 16;

    /** Sleep phases further apart than this belong to different nights. */
    private static final long NIGHT_GAP_MS = 2 * 60 * 60 * 1000L;

    /**
     * Header of a run of records: [year - 2000, month, day, hour, minute, interval in minutes,
     * item count (16 bit, big-endian)], followed by itemCount items; item i was taken interval * i
     * minutes after the start.
     */
    public static class DataHeader {
        /**
         * Milliseconds since 1970 for the header's minute, with seconds and milliseconds at zero.
         */
        public long startTime;
        public int intervalMinutes;
        public int itemCount;
        /** Index of the item being read, counted up by the reader. */
        public int itemIndex;

        /** Time of the current item, in milliseconds. */
        public long getIndexTime() {
            // For example, item 3 at a 10-minute interval lies 1,800,000 ms after the start; the
            // 60000L factor makes the product a long.
            return startTime + itemIndex * intervalMinutes * 60000L;
        }
    }

    /**
     * One value and the time it was taken, in milliseconds.
     */
    public static class DataItem {
        public long timeStamp;
        public int value;
    }

    static DataHeader parseHeader(byte[] bytes, byte yearMask, TimeZone timeZone) {
        // Without a zone the device's default is used, so the same bytes give different instants
        // on phones set to different zones.
        Calendar calendar = Calendar.getInstance(timeZone != null ? timeZone : TimeZone.getDefault());
        // clear zeroes every field, including the milliseconds, which set does not touch.
        calendar.clear();
        // Calendar months start at 0, so a month byte of 1 becomes Calendar month 0.
        calendar.set(2000 + (bytes[0] & yearMask), (bytes[1] & 0xFF) - 1, bytes[2] & 0xFF,
                bytes[3] & 0xFF, bytes[4] & 0xFF, 0);
        DataHeader header = new DataHeader();
        header.startTime = calendar.getTimeInMillis();
        header.intervalMinutes = bytes[5] & 0xFF;
        // Big-endian 16-bit count: the bytes 0x01 and 0x02 give 258.
        header.itemCount = ((bytes[6] & 0xFF) << 8) | (bytes[7] & 0xFF);
        return header;
    }

    private static byte[] join(List<byte[]> datas) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null list gives an empty array, so the list parsers then return empty lists and
        // parserTotalData returns null.
        if (datas != null) {
            for (byte[] data : datas) {
                out.write(data, 0, data.length);
            }
        }
        return out.toByteArray();
    }

    /**
     * Unsigned big-endian read of 1 to 4 bytes; for example, 0x01 0x2C gives 300. With 4 bytes and
     * the top bit set the int turns negative, which is why readTime masks the result.
     */
    private static int read(byte[] bytes, int offset, int length) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | (bytes[offset + i] & 0xFF);
        }
        return value;
    }

    private static long readTime(byte[] bytes, int offset) {
        // Converts seconds to milliseconds as a long, so 0x0000003C gives 60,000.
        return (read(bytes, offset, 4) & 0xFFFFFFFFL) * 1000L;
    }

    public static List<StepData> parserStepData(List<byte[]> datas, WristbandConfig config) {
        // A null config falls back to the 6-byte layout.
        boolean extra = config != null && config.getWristbandVersion().isExtStepExtra();
        int size = extra ? 10 : 6;
        byte[] bytes = join(datas);
        List<StepData> list = new ArrayList<>();
        // Only whole records are read: 16 bytes in the short layout give two records, and the 4
        // leftover bytes are ignored.
        for (int i = 0; i + size <= bytes.length; i += size) {
            StepData data = new StepData();
            data.setTimeStamp(readTime(bytes, i));
            data.setStep(read(bytes, i + 4, 2));
            if (extra) {
                data.setDistance(read(bytes, i + 6, 2));
                // Tenths of a kcal, so 25 becomes 2.5.
                data.setCalories(read(bytes, i + 8, 2) / 10f);
            }
            list.add(data);
        }
        return list;
    }

    /**
     * Phases are grouped into nights; a phase that starts more than two hours after the previous
     * one ends starts a new night.
     */
    public static List<SleepData> parserSleepData(List<byte[]> datas, WristbandConfig config) {
        byte[] bytes = join(datas);
        List<SleepData> list = new ArrayList<>();
        SleepData night = null;
        long lastEnd = 0;
        for (int i = 0; i + 9 <= bytes.length; i += 9) {
            long start = readTime(bytes, i);
            long end = readTime(bytes, i + 4);
            // Example: a phase ends at 03:00 and the next starts at 05:30. The 2.5-hour gap
            // exceeds the limit, so a new night begins, timestamped with that phase's start.
            if (night == null || start - lastEnd > NIGHT_GAP_MS) {
                night = new SleepData();
                night.setTimeStamp(start);
                list.add(night);
            }
            // Each phase goes into the latest night, and its phase code is one unsigned byte.
            night.getItems().add(new SleepItemData(start, end, bytes[i + 8] & 0xFF));
            // Only the end of the previous phase counts, not the latest end seen in the night.
            lastEnd = end;
        }
        return list;
    }

    public static List<HeartRateData> parserHeartRateData(List<byte[]> datas) {
        byte[] bytes = join(datas);
        List<HeartRateData> list = new ArrayList<>();
        // 5-byte records: a time followed by one unsigned byte, so values range from 0 to 255.
        for (int i = 0; i + 5 <= bytes.length; i += 5) {
            HeartRateData data = new HeartRateData();
            data.setTimeStamp(readTime(bytes, i));
            data.setHeartRate(bytes[i + 4] & 0xFF);
            list.add(data);
        }
        return list;
    }

    public static List<OxygenData> parserOxygenData(List<byte[]> datas) {
        byte[] bytes = join(datas);
        List<OxygenData> list = new ArrayList<>();
        for (int i = 0; i + 5 <= bytes.length; i += 5) {
            OxygenData data = new OxygenData();
            data.setTimeStamp(readTime(bytes, i));
            data.setOxygen(bytes[i + 4] & 0xFF);
            list.add(data);
        }
        return list;
    }

    public static List<BloodPressureData> parserBloodPressureData(List<byte[]> datas) {
        byte[] bytes = join(datas);
        List<BloodPressureData> list = new ArrayList<>();
        // 6-byte records; sbp and dbp are one unsigned byte each.
        for (int i = 0; i + 6 <= bytes.length; i += 6) {
            BloodPressureData data = new BloodPressureData();
            data.setTimeStamp(readTime(bytes, i));
            data.setSbp(bytes[i + 4] & 0xFF);
            data.setDbp(bytes[i + 5] & 0xFF);
            list.add(data);
        }
        return list;
    }

    public static List<SportData> parserSportData(List<byte[]> datas, WristbandConfig config) {
        byte[] bytes = join(datas);
        List<SportData> list = new ArrayList<>();
        int i = 0;
        // The loop needs the record's full 22-byte summary; the samples are checked separately.
        while (i + 22 <= bytes.length) {
            SportData data = new SportData();
            data.setTimeStamp(readTime(bytes, i));
            data.setSportType(bytes[i + 4] & 0xFF);
            data.setDuration(read(bytes, i + 5, 4));
            // Dividing metres by 1000 gives the km that SportData holds, so 2500 becomes 2.5.
            data.setDistance(read(bytes, i + 9, 4) / 1000f);
            data.setCalories(read(bytes, i + 13, 4) / 10f);
            data.setSteps(read(bytes, i + 17, 4));
            // The sample count is one byte, so a record has at most 255 samples.
            int count = bytes[i + 21] & 0xFF;
            // i now points at the first sample.
            i += 22;
            // Stops early if the data runs out before count samples and keeps the samples read so
            // far; the outer loop then ends because fewer than 22 bytes remain.
            for (int n = 0; n < count && i + 9 <= bytes.length; n++, i += 9) {
                // Sample fields in order: seconds, steps, metres divided by 1000, tenths of kcal
                // divided by 10, then bpm.
                data.getItems().add(new SportItem(read(bytes, i, 2), read(bytes, i + 2, 2),
                        read(bytes, i + 4, 2) / 1000f, read(bytes, i + 6, 2) / 10f, bytes[i + 8] & 0xFF));
            }
            list.add(data);
        }
        return list;
    }

    public static TotalData parserTotalData(List<byte[]> datas) {
        byte[] bytes = join(datas);
        // Fewer than 12 bytes, including none, gives null rather than zero totals.
        if (bytes.length < 12) {
            return null;
        }
        // Only the first 12 bytes are read, and any further bytes are ignored.
        return new TotalData(read(bytes, 0, 4), read(bytes, 4, 4), read(bytes, 8, 4) / 10f);
    }
}

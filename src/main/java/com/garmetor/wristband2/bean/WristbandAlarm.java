/*
 * Builds the byte payload for one alarm. Setters fill the fields, then encode packs them into the
 * layout above. setRepeatEnableIndex helps compose the weekday mask before it is passed to
 * setRepeat.
 */
package com.garmetor.wristband2.bean;

import java.nio.charset.StandardCharsets;

/**
 * An alarm on the device. repeat has bit i set for weekday i (0 Monday to 6 Sunday).
 * Payload [id, enable, hour, minute, repeat, label length, label (UTF-8, at most 24 bytes)].
 */
public class WristbandAlarm {

    private static final int MAX_LABEL_BYTES = 24;

    private int alarmId;
    private boolean enable;
    private String label;
    private int repeat;
    private int hour;
    private int minute;

    /**
     * Sets or clears bit index in repeat and returns the new mask without touching any alarm. For
     * example, repeat 0 with index 2 enabled gives 4, and repeat 5 with index 0 disabled gives 4.
     */
    public static int setRepeatEnableIndex(int repeat, int index, boolean enable) {
        return enable ? repeat | (1 << index) : repeat & ~(1 << index);
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public byte[] encode() {
        // A null label is sent as zero bytes.
        byte[] labelBytes = label == null ? new byte[0] : label.getBytes(StandardCharsets.UTF_8);
        // The cut counts bytes, not characters; a 30-byte label sends only its first 24 bytes.
        int length = Math.min(labelBytes.length, MAX_LABEL_BYTES);
        byte[] data = new byte[6 + length];
        // Each numeric field is narrowed to one byte, so values above 255 keep only their low 8
        // bits.
        data[0] = (byte) alarmId;
        data[1] = (byte) (enable ? 1 : 0);
        data[2] = (byte) hour;
        data[3] = (byte) minute;
        data[4] = (byte) repeat;
        // Holds the cut count, so it matches the label bytes actually copied after it.
        data[5] = (byte) length;
        System.arraycopy(labelBytes, 0, data, 6, length);
        return data;
    }

    @Override
    public String toString() {
        return "WristbandAlarm{id=" + alarmId + ", enable=" + enable + ", " + hour + ":" + minute
                + ", repeat=" + repeat + ", label=" + label + "}";
    }
}

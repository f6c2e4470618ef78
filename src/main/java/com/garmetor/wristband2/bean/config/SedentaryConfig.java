/*
 * Covers both directions of the sedentary settings: encode builds the seven-byte payload, and
 * decode reads the same layout back, as WristbandConfig does on its reply. The two methods mirror
 * each other, so a change to the byte order in one must be made in the other.
 */
package com.garmetor.wristband2.bean.config;

/**
 * Reminder to move: on/off, quiet over lunch, and the period of the day in minutes (0 to 1439).
 * Payload [enable, not-disturb, start (16 bit), end (16 bit), interval in minutes].
 */
public class SedentaryConfig {
    private boolean enable;
    private boolean notDisturbEnable;
    private int start;
    private int end;
    private int interval;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isNotDisturbEnable() {
        return notDisturbEnable;
    }

    public void setNotDisturbEnable(boolean notDisturbEnable) {
        this.notDisturbEnable = notDisturbEnable;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public byte[] encode() {
        // The interval is the last byte, so values above 255 minutes lose their high bits.
        return new byte[]{(byte) (enable ? 1 : 0), (byte) (notDisturbEnable ? 1 : 0),
                (byte) (start >> 8), (byte) start, (byte) (end >> 8), (byte) end, (byte) interval};
    }

    /**
     * Reads seven bytes from offset without checking length, so callers must make sure offset plus
     * 7 fits in the array, as WristbandConfig does.
     */
    public static SedentaryConfig decode(byte[] data, int offset) {
        SedentaryConfig config = new SedentaryConfig();
        // Only a byte of exactly 1 counts as on; any other value reads as off.
        config.enable = data[offset] == 1;
        config.notDisturbEnable = data[offset + 1] == 1;
        // Bytes are masked before shifting so they combine as unsigned values; for example, 0x02
        // 0x1C gives 540.
        config.start = ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
        config.end = ((data[offset + 4] & 0xFF) << 8) | (data[offset + 5] & 0xFF);
        config.interval = data[offset + 6] & 0xFF;
        return config;
    }
}

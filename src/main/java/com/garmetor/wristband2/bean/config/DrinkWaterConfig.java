/*
 * Mutable reminder settings, packed by encode into a six-byte payload.
 */
package com.garmetor.wristband2.bean.config;

/**
 * Reminder to drink: on/off, every interval minutes between start and end (minutes of the day).
 * Payload [enable, interval, start (16 bit), end (16 bit)].
 */
public class DrinkWaterConfig {
    private boolean enable;
    private int interval;
    private int start;
    private int end;

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public byte[] encode() {
        // Start and end each take two bytes, high byte first, so start 480 gives 0x01 0xE0. The
        // interval keeps only its low 8 bits.
        return new byte[]{(byte) (enable ? 1 : 0), (byte) interval,
                (byte) (start >> 8), (byte) start, (byte) (end >> 8), (byte) end};
    }
}

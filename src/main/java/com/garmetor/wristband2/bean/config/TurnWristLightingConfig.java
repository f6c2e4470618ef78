/*
 * Three mutable settings, packed by encode into a five-byte payload with no range checks.
 */
package com.garmetor.wristband2.bean.config;

/**
 * Light the screen on a wrist turn between start and end (minutes of the day).
 * Payload [enable, start (16 bit), end (16 bit)].
 */
public class TurnWristLightingConfig {
    private boolean enable;
    private int start;
    private int end;

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public byte[] encode() {
        // Times are sent high byte first; for example, start 1380 becomes 0x05 0x64.
        return new byte[]{(byte) (enable ? 1 : 0), (byte) (start >> 8), (byte) start, (byte) (end >> 8), (byte) end};
    }
}

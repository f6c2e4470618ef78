/*
 * One switch held in memory and encoded as a single byte, 1 for on and 0 for off.
 */
package com.garmetor.wristband2.bean.config;

/**
 * Do not disturb all day. Payload [enable all day].
 */
public class NotDisturbConfig {
    private boolean enableAllDay;

    public void setEnableAllDay(boolean enableAllDay) {
        this.enableAllDay = enableAllDay;
    }

    public byte[] encode() {
        return new byte[]{(byte) (enableAllDay ? 1 : 0)};
    }
}

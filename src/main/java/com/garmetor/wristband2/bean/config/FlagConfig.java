/*
 * Collects switches in one int through setFlagEnable and sends them as four bytes.
 */
package com.garmetor.wristband2.bean.config;

/**
 * A set of up to 32 on/off switches, one bit each. Payload: the 32 bits, big-endian.
 */
public class FlagConfig {
    private int flags;

    public void setFlagEnable(int flag, boolean enable) {
        if (enable) {
            // flag is a bit position, not a mask: flag 3 sets the value 8.
            flags |= 1 << flag;
        } else {
            flags &= ~(1 << flag);
        }
    }

    public byte[] encode() {
        // The highest byte goes first, so flags with only bit 0 set encode as 00 00 00 01.
        return new byte[]{(byte) (flags >> 24), (byte) (flags >> 16), (byte) (flags >> 8), (byte) flags};
    }
}

/*
 * Packs the three measurement arguments into one PacketData with fixed command and key ids.
 */
package com.garmetor.wristband2.core.command;

import com.garmetor.wristband2.packet.PacketData;
import com.garmetor.wristband2.queue.WristbandOperations;

/**
 * Builds the request that starts or stops a real-time measurement: command 5, key 36, payload
 * [data type, duration in minutes, 1 start / 0 stop]. The data type is a set of flags (16 ECG, 32
 * with temperature, the others the vitals); the device answers on the measurement's own key.
 */
public class CommandBuilder {

    /**
     * Each argument is cut to its low byte, so values above 255 wrap. For example, build(16, 2,
     * true) gives the payload [16, 2, 1], and build(16, 2, false) stops the measurement with [16,
     * 2, 0].
     */
    public static PacketData build(int dataType, int durationMinutes, boolean start) {
        byte[] keyData = new byte[]{
                (byte) dataType,
                (byte) durationMinutes,
                (byte) (start ? 1 : 0)
        };
        return new PacketData(WristbandOperations.CODE_5_E1, WristbandOperations.CODE_36_M1, keyData);
    }
}

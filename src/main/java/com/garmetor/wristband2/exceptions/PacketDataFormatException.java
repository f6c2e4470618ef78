/*
 * Builds its message from the caller's source label and PacketData.toString, which gives the ids
 * and the payload length.
 */
package com.garmetor.wristband2.exceptions;

import com.garmetor.wristband2.packet.PacketData;

/**
 * A reply packet was too short or otherwise not in the expected layout.
 */
public class PacketDataFormatException extends Exception {

    public PacketDataFormatException(String source, PacketData packetData) {
        super(source + ": bad packet format, " + packetData);
    }
}

package com.garmetor.wristband2.exceptions;

import com.garmetor.wristband2.packet.PacketData;

/**
 * A reply packet was too short or otherwise not in the expected layout.
 */
public class PacketDataFormatException extends Exception {

    private final PacketData packetData;

    public PacketDataFormatException(String source, PacketData packetData) {
        super(source + ": bad packet format, " + packetData);
        this.packetData = packetData;
    }

    public PacketData getPacketData() {
        return packetData;
    }
}
